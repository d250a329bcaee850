package com.oblatia.pregnancy.tools.controller.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager;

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
public final class ChunYuPayController$$InjectAdapter extends Binding<ChunYuPayController> implements Provider<ChunYuPayController>, MembersInjector<ChunYuPayController> {
  /**
   * Filled in attach; the Lazy wrapper means the manager itself is built only on its first get().
   */
  private Binding<Lazy<ChunYuPayManager>> manager;
  /**
   * Injects the members declared in the base controller after this class's own field.
   */
  private Binding<PregnancyToolBaseController> supertype;

  public ChunYuPayController$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPayController", "members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPayController", false, ChunYuPayController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key string must match the field's generic type exactly, or linking fails.
    manager = (Binding<Lazy<ChunYuPayManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager>", ChunYuPayController.class, getClass().getClassLoader());
    // Requested as a members-only binding, so it injects fields of an existing object and never
    // constructs one.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ChunYuPayController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information,
   * such as for cyclical graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed as member-injection dependencies, since the controller takes nothing through
    // its constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuPayController get() {
    ChunYuPayController result = new ChunYuPayController();
    // The no-argument constructor leaves fields empty; skipping this would leave manager null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPayController object) {
    object.manager = manager.get();
    // Runs after the subclass field is set, so the base class injection comes last.
    supertype.injectMembers(object);
  }
}
