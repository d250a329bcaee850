/*
 * Dagger binding that creates KnowledgeActivity and fills its mController field. attach resolves
 * the KnowledgeController binding and a members-only binding for PregnancyToolBaseActivity through
 * the Linker. getDependencies reports both as members-injection dependencies. get builds the
 * activity with its no-argument constructor and then runs injectMembers. attach has to run before
 * get or injectMembers, because the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeActivity$$InjectAdapter extends Binding<KnowledgeActivity> implements MembersInjector<KnowledgeActivity>, Provider<KnowledgeActivity> {
  private Binding<KnowledgeController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public KnowledgeActivity$$InjectAdapter() {
    // The arguments are the key for the type itself and its "members/" key; false means every get
    // builds a new activity.
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeActivity", false, KnowledgeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeActivity.class, getClass().getClassLoader());
    // The "members/" key only injects the base class's fields, without providing a way to
    // construct that class.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", KnowledgeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeActivity get() {
    KnowledgeActivity result = new KnowledgeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeActivity object) {
    object.mController = controller.get();
    // mController is set first, and then the base-class fields are injected into the same
    // instance.
    supertype.injectMembers(object);
  }

}
