/*
 * Dagger 1 binding that builds and injects HomeBaby3DFragment. attach looks up two bindings
 * through the Linker: the controller, and the superclass's members injection. getDependencies
 * reports both as member-injection dependencies. get constructs a fragment and passes it to
 * injectMembers, which sets the controller field and then lets the base fragment inject its own
 * fields. attach must run before get or injectMembers, because both binding fields stay null until
 * then.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeBaby3DController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeBaby3DFragment$$InjectAdapter extends Binding<HomeBaby3DFragment> {
  private Binding<HomeBaby3DController> controllerBinding;
  private Binding<PregnancyHomeBaseFragment> baseBinding;

  public HomeBaby3DFragment$$InjectAdapter() {
    // The arguments are the provide key, the "members/" key, a non-singleton flag and the class
    // the binding is required by.
    super("com.oblatia.pregnancy.home.ui.home.HomeBaby3DFragment", "members/com.oblatia.pregnancy.home.ui.home.HomeBaby3DFragment", false, HomeBaby3DFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeBaby3DController", HomeBaby3DFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for constructing
    // one.
    baseBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", HomeBaby3DFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public HomeBaby3DFragment get() {
    HomeBaby3DFragment result = new HomeBaby3DFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DFragment object) {
    object.mHomeBaby3DController = controllerBinding.get();
    baseBinding.injectMembers(object);
  }
}
