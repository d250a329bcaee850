/*
 * Supplies KnowledgeController instances through Dagger's linker: attach resolves Lazy bindings
 * for the three managers plus the base controller's members binding, get constructs with the
 * no-argument constructor and calls injectMembers, and injectMembers assigns the three Lazy fields
 * before handing inherited fields to the base binding. attach must have run before get or
 * injectMembers, since the binding fields stay null until then.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.KnowledgeManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeController$$InjectAdapter extends Binding<KnowledgeController> implements MembersInjector<KnowledgeController>, Provider<KnowledgeController> {
  /**
   * Each manager is bound as a Lazy wrapper, so the controller receives the wrapper and the
   * manager is only obtained on its first get.
   */
  private Binding<Lazy<KnowledgeManager>> knowledgeManagerBinding;
  private Binding<Lazy<ReaderManager>> readerManagerBinding;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public KnowledgeController$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.KnowledgeController", "members/com.oblatia.pregnancy.tools.controller.KnowledgeController", NOT_SINGLETON, KnowledgeController.class);
  }

  @Override
  public void attach(Linker linker) {
    knowledgeManagerBinding = (Binding<Lazy<KnowledgeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.KnowledgeManager>", KnowledgeController.class, getClass().getClassLoader());
    readerManagerBinding = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ReaderManager>", KnowledgeController.class, getClass().getClassLoader());
    statisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", KnowledgeController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", KnowledgeController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies; the constructor has no parameters, so
    // getBindings is left empty.
    injectMembersBindings.add(knowledgeManagerBinding);
    injectMembersBindings.add(readerManagerBinding);
    injectMembersBindings.add(statisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public KnowledgeController get() {
    KnowledgeController result = new KnowledgeController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeController object) {
    object.mKnowledgeManager = knowledgeManagerBinding.get();
    object.readerManager = readerManagerBinding.get();
    object.oblatiaStatisticalManager = statisticalManagerBinding.get();
    // Fields declared on PregnancyToolBaseController are left to that class's own members binding.
    baseControllerBinding.injectMembers(object);
  }
}
