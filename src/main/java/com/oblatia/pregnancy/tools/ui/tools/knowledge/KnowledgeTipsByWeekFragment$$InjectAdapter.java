/*
 * Dagger member injector for KnowledgeTipsByWeekFragment. attach() looks up the
 * KnowledgeTipController binding and the PregnancyToolsBaseFragment member binding, and it must
 * run before get() or injectMembers(). Injection sets mController and then passes the same
 * fragment to the superclass injector for its inherited fields.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that injects the members of {@link KnowledgeTipsByWeekFragment}.
 */
@SuppressWarnings("all")
public final class KnowledgeTipsByWeekFragment$$InjectAdapter extends Binding<KnowledgeTipsByWeekFragment>
    implements Provider<KnowledgeTipsByWeekFragment>, MembersInjector<KnowledgeTipsByWeekFragment> {
  /**
   * Supplies the fragment's mController field; it is null until attach() has run.
   */
  private Binding<KnowledgeTipController> mController;
  private Binding<PregnancyToolsBaseFragment> supertype;

  /**
   * NOT_SINGLETON means every get() call builds a new fragment.
   */
  public KnowledgeTipsByWeekFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment", NOT_SINGLETON, KnowledgeTipsByWeekFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mController = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeTipController", KnowledgeTipsByWeekFragment.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", KnowledgeTipsByWeekFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings are member-injection dependencies. getBindings stays empty because get() uses
   * the no-argument constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeTipsByWeekFragment get() {
    KnowledgeTipsByWeekFragment result = new KnowledgeTipsByWeekFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipsByWeekFragment object) {
    object.mController = mController.get();
    // The subclass field is set first, then the superclass binding fills the inherited fields.
    supertype.injectMembers(object);
  }

}
