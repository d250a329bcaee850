/*
 * Lets Dagger create and fill KnowledgeHomeActivity instances. attach resolves the
 * KnowledgeController binding and the members binding of PregnancyActivity, and getDependencies
 * reports both to the linker. get constructs the activity and injects it, while injectMembers sets
 * the controller field first and then runs the superclass's members injection. attach must run
 * before get or injectMembers, since both read the bindings it stores.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeHomeActivity$$InjectAdapter extends Binding<KnowledgeHomeActivity> implements Provider<KnowledgeHomeActivity>, MembersInjector<KnowledgeHomeActivity> {
  private Binding<KnowledgeController> controller;
  private Binding<PregnancyActivity> supertype;

  public KnowledgeHomeActivity$$InjectAdapter() {
    // The first key serves provider lookups and the second serves members-only injection requests.
    super("com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity", false, KnowledgeHomeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeHomeActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", KnowledgeHomeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeHomeActivity get() {
    KnowledgeHomeActivity result = new KnowledgeHomeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeHomeActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
