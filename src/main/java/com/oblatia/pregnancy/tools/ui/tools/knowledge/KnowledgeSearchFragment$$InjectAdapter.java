/*
 * Lets the Dagger object graph create KnowledgeSearchFragment instances and fill their injected
 * fields. attach looks up two bindings from the Linker by key, and getDependencies reports both as
 * members-injection dependencies. get builds a fragment with the no-argument constructor and then
 * runs injectMembers, which sets controller and hands the same object to the SearchBaseFragment
 * members binding. attach must run before get or injectMembers, because both read the bindings it
 * stores.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeSearchFragment$$InjectAdapter extends Binding<KnowledgeSearchFragment> implements MembersInjector<KnowledgeSearchFragment>, Provider<KnowledgeSearchFragment> {
  private Binding<KnowledgeTipController> controller;
  private Binding<SearchBaseFragment> parent;

  public KnowledgeSearchFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchFragment", false, KnowledgeSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeTipController", KnowledgeSearchFragment.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key, so this binding only fills
    // SearchBaseFragment's fields on an existing object and never constructs one.
    parent = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment", KnowledgeSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(parent);
  }

  @Override
  public KnowledgeSearchFragment get() {
    KnowledgeSearchFragment result = new KnowledgeSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeSearchFragment object) {
    // Subclass fields are set first, and then the parent binding fills the fields declared on
    // SearchBaseFragment.
    object.controller = controller.get();
    parent.injectMembers(object);
  }
}
