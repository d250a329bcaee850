/*
 * Supplies AlbumFragment instances to a Dagger object graph. attach resolves two bindings through
 * the Linker, and getDependencies reports both as members-injection dependencies. get builds a
 * fragment with the no-argument constructor and then fills it through injectMembers. attach must
 * run before get or injectMembers, because both binding fields stay null until then.
 */
package com.oblatia.pregnancy.home.ui.tools;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.AlbumController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding for {@link AlbumFragment}.
 */
public final class AlbumFragment$$InjectAdapter extends Binding<AlbumFragment> {
  private Binding<AlbumController> albumControllerBinding;
  private Binding<PregnancyHomeBaseFragment> fragmentBinding;

  public AlbumFragment$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for not a singleton, and the
    // class whose members this binding injects.
    super("com.oblatia.pregnancy.home.ui.tools.AlbumFragment", "members/com.oblatia.pregnancy.home.ui.tools.AlbumFragment", false, AlbumFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    albumControllerBinding = (Binding<AlbumController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.AlbumController", AlbumFragment.class, getClass().getClassLoader());
    fragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", AlbumFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally to collect dependencies for staticly linked bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(albumControllerBinding);
    injectMembersBindings.add(fragmentBinding);
  }

  /**
   * Returns the fully injected instance of AlbumFragment.
   */
  @Override
  public AlbumFragment get() {
    AlbumFragment result = new AlbumFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumFragment object) {
    object.mAlbumController = albumControllerBinding.get();
    // Hands the same object to the superclass's members binding, so fields declared in
    // PregnancyHomeBaseFragment are injected as well.
    fragmentBinding.injectMembers(object);
  }

}
