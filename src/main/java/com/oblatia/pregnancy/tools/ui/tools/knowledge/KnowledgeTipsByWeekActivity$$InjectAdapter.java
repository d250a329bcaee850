/*
 * Dagger member injector for KnowledgeTipsByWeekActivity, used as a binding keyed by the class
 * name. attach() must run first: it looks up the KnowledgeController binding and the superclass
 * member binding from the Linker. After that, get() and injectMembers() use those two bindings to
 * fill the activity's field and then hand the same object to the superclass injector.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.ui.tools.ToolTabBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that injects the members of {@link KnowledgeTipsByWeekActivity}.
 */
@SuppressWarnings("all")
public final class KnowledgeTipsByWeekActivity$$InjectAdapter extends Binding<KnowledgeTipsByWeekActivity>
    implements Provider<KnowledgeTipsByWeekActivity>, MembersInjector<KnowledgeTipsByWeekActivity> {
  /**
   * Supplies the value for the activity's mKnowledgeController field; it is null until attach()
   * has run.
   */
  private Binding<KnowledgeController> mKnowledgeController;
  /**
   * Injects the fields declared by ToolTabBaseActivity, so an instance of this subclass also gets
   * its base-class dependencies.
   */
  private Binding<ToolTabBaseActivity> supertype;

  /**
   * NOT_SINGLETON means every get() call builds a new activity rather than reusing one.
   */
  public KnowledgeTipsByWeekActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekActivity", NOT_SINGLETON, KnowledgeTipsByWeekActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mKnowledgeController = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeTipsByWeekActivity.class, getClass().getClassLoader());
    supertype = (Binding<ToolTabBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.ToolTabBaseActivity", KnowledgeTipsByWeekActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings count as member-injection dependencies. getBindings stays empty because get()
   * uses the no-argument constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mKnowledgeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeTipsByWeekActivity get() {
    KnowledgeTipsByWeekActivity result = new KnowledgeTipsByWeekActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipsByWeekActivity object) {
    object.mKnowledgeController = mKnowledgeController.get();
    // The subclass field is set first, then the superclass binding injects the inherited fields
    // into the same object.
    supertype.injectMembers(object);
  }

}
