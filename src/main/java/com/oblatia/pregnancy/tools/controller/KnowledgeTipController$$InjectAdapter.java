/*
 * Creates KnowledgeTipController instances for the Dagger object graph and fills their injected
 * fields. The linker must call attach first, which resolves one binding for each of the three
 * lazily wrapped managers and one for the members of the base controller. getDependencies then
 * reports those bindings to the graph. get builds a new controller and hands it to injectMembers,
 * which sets this class's fields and then lets the base controller binding inject its own members.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeTipController$$InjectAdapter extends Binding<KnowledgeTipController> implements MembersInjector<KnowledgeTipController>, Provider<KnowledgeTipController> {
  private Binding<Lazy<KnowledgeTipManager>> manager;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
  private Binding<Lazy<ReaderManager>> readerManager;
  private Binding<PregnancyToolBaseController> supertype;

  public KnowledgeTipController$$InjectAdapter() {
    // The first key is the one used to provide instances and the second is used for member
    // injection only; NOT_SINGLETON makes every get call return a new controller.
    super("com.oblatia.pregnancy.tools.controller.KnowledgeTipController", "members/com.oblatia.pregnancy.tools.controller.KnowledgeTipController", NOT_SINGLETON, KnowledgeTipController.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<Lazy<KnowledgeTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.KnowledgeTipManager>", KnowledgeTipController.class, getClass().getClassLoader());
    oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", KnowledgeTipController.class, getClass().getClassLoader());
    readerManager = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ReaderManager>", KnowledgeTipController.class, getClass().getClassLoader());
    // The base class is requested by its members key, so it only fills inherited fields and never
    // constructs anything.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", KnowledgeTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the member set and none into the get set, because the controller's
    // constructor takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(oblatiaStatisticalManager);
    injectMembersBindings.add(readerManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeTipController get() {
    KnowledgeTipController result = new KnowledgeTipController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipController object) {
    // The fields receive Lazy wrappers, so no manager is built until the controller calls get on
    // it.
    object.manager = manager.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
    object.readerManager = readerManager.get();
    // Inherited fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
