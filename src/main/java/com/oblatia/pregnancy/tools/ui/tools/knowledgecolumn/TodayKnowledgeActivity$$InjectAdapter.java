package com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-fields {@link Binding} implementation for {@code com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity}.
 * Note that this implementation does not support fields of assignable types
 * or perform proper ordering of fields based on injection dependencies.
 */
public final class TodayKnowledgeActivity$$InjectAdapter extends Binding<TodayKnowledgeActivity>
    implements MembersInjector<TodayKnowledgeActivity>, Provider<TodayKnowledgeActivity> {
  /**
   * Resolved in attach and used by injectMembers to set the activity's Lazy controller field.
   */
  private Binding<Lazy<HomeTodayKnowledgeController>> lazyControllerBinding;
  private Binding<PregnancyToolBaseActivity> baseActivityBinding;

  public TodayKnowledgeActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledgecolumn.TodayKnowledgeActivity", NOT_SINGLETON, TodayKnowledgeActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key names the Lazy wrapper type, so injection supplies a Lazy and the controller is
    // created only on its first get().
    lazyControllerBinding = (Binding<Lazy<HomeTodayKnowledgeController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController>", TodayKnowledgeActivity.class, getClass().getClassLoader());
    // The members-only key injects the superclass fields. Its two trailing flags are passed as
    // given to the Linker.
    baseActivityBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", TodayKnowledgeActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's member dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lazyControllerBinding);
    injectMembersBindings.add(baseActivityBinding);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public TodayKnowledgeActivity get() {
    // Creating the activity directly is only meaningful for graph use. Android itself instantiates
    // activities and then calls injectMembers.
    TodayKnowledgeActivity result = new TodayKnowledgeActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(TodayKnowledgeActivity object) {
    // The subclass field is set first, then the superclass members through the base activity
    // binding.
    object.homeTodayKnowledgeController = lazyControllerBinding.get();
    baseActivityBinding.injectMembers(object);
  }

}
