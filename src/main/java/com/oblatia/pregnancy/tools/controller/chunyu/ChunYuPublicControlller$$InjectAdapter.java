/*
 * Builds ChunYuPublicControlller instances for the dependency graph. It fills the two lazy manager
 * fields, then lets the ChunYuBaseController members binding inject whatever the base class
 * declares. attach must run before get or injectMembers, because the binding fields stay null
 * until it does.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPublicManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class should not be referenced by user code.
 * This class exists only to support the optional JSR-330 {@code @Inject} annotation.
 */
public final class ChunYuPublicControlller$$InjectAdapter extends Binding<ChunYuPublicControlller> implements Provider<ChunYuPublicControlller>, MembersInjector<ChunYuPublicControlller> {
  /**
   * Supplies the Lazy wrapper assigned to the controller's publicManager field.
   */
  private Binding<Lazy<ChunYuPublicManager>> publicManager;
  private Binding<Lazy<ChunYuPayManager>> manager;
  /**
   * Members-only binding for the base class, so its fields are injected on the same object without
   * constructing a base instance.
   */
  private Binding<ChunYuBaseController> supertype;

  public ChunYuPublicControlller$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPublicControlller", "members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPublicControlller", false, ChunYuPublicControlller.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    publicManager = (Binding<Lazy<ChunYuPublicManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPublicManager>", ChunYuPublicControlller.class, getClass().getClassLoader());
    manager = (Binding<Lazy<ChunYuPayManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager>", ChunYuPublicControlller.class, getClass().getClassLoader());
    // The "members/" key requests field injection only, matching how this adapter's own members
    // key is declared in the constructor.
    supertype = (Binding<ChunYuBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuBaseController", ChunYuPublicControlller.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information,
   * such as for cyclical graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are registered as member-injection dependencies and none as a get dependency,
    // which fits the no-argument constructor used in get.
    injectMembersBindings.add(publicManager);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuPublicControlller get() {
    ChunYuPublicControlller result = new ChunYuPublicControlller();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPublicControlller object) {
    // Subclass fields are set first, then the base class fields through the supertype binding.
    object.publicManager = publicManager.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
