/*
 * Injects KnowledgeTipPregnancyActivity's dependencies for the dagger runtime. attach asks the
 * linker for the KnowledgeController binding and for PregnancyActivity's members binding, and
 * getDependencies reports both. injectMembers sets mKnowledgeController, then lets the
 * PregnancyActivity binding fill the inherited members. get builds a new activity and injects it
 * the same way. attach must run first, since both bindings start out null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeTipPregnancyActivity$$InjectAdapter extends Binding<KnowledgeTipPregnancyActivity> implements MembersInjector<KnowledgeTipPregnancyActivity>, Provider<KnowledgeTipPregnancyActivity> {
  private Binding<KnowledgeController> mKnowledgeController;
  private Binding<PregnancyActivity> supertype;

  public KnowledgeTipPregnancyActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipPregnancyActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipPregnancyActivity", false, KnowledgeTipPregnancyActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mKnowledgeController = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeTipPregnancyActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", KnowledgeTipPregnancyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mKnowledgeController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeTipPregnancyActivity get() {
    KnowledgeTipPregnancyActivity result = new KnowledgeTipPregnancyActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipPregnancyActivity object) {
    // The field is package-private in the activity, so this class in the same package can assign
    // it directly.
    object.mKnowledgeController = mKnowledgeController.get();
    supertype.injectMembers(object);
  }
}
