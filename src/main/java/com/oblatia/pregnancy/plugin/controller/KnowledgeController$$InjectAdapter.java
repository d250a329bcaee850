/*
 * Builds and fills KnowledgeController for Dagger. attach resolves the KnowledgeManager binding
 * and BaseController's members binding. get creates a controller through the no-argument
 * constructor, then injectController sets mKnowledgeManager and after it the parent's members.
 * attach must precede get or injectMembers, since both binding fields start null.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.KnowledgeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@link KnowledgeController}'s members.
 */
public final class KnowledgeController$$InjectAdapter extends Binding<KnowledgeController>
    implements Provider<KnowledgeController>, MembersInjector<KnowledgeController> {
  private Binding<KnowledgeManager> knowledgeManager;
  // members injections
  private Binding<BaseController> baseController;

  /**
   * Creates a binding to {@code KnowledgeController}'s members.
   *
   * @see #get()
   * @see #injectController(KnowledgeController)
   */
  public KnowledgeController$$InjectAdapter() {
    // Not a singleton, so each get returns a fresh controller.
    super("com.oblatia.pregnancy.plugin.controller.KnowledgeController", "members/com.oblatia.pregnancy.plugin.controller.KnowledgeController", false, KnowledgeController.class);
  }

  @Override
  public void attach(Linker linker) {
    knowledgeManager = (Binding<KnowledgeManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.KnowledgeManager", KnowledgeController.class, getClass().getClassLoader());
    // members binding of the parent class
    baseController = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", KnowledgeController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported only as members-injection dependencies, since nothing is passed to the constructor.
    injectMembersBindings.add(knowledgeManager);
    injectMembersBindings.add(baseController);
  }

  @Override
  public KnowledgeController get() {
    return newKnowledgeController();
  }

  @Override
  public void injectMembers(KnowledgeController object) {
    injectController(object);
  }

  /**
   * injectMembers fills an existing controller; this path builds one and fills it the same way.
   */
  public KnowledgeController newKnowledgeController() {
    KnowledgeController result = new KnowledgeController();
    injectController(result);
    return result;
  }


  public void injectController(KnowledgeController object) {
    // The field is set first, then the parent's injected members on the same object.
    object.mKnowledgeManager = knowledgeManager.get();
    // members injection of parent class
    baseController.injectMembers(object);
  }
}
