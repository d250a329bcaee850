/*
 * Dagger binding that creates KnowledgeFragment and fills its mController field. attach resolves
 * the KnowledgeController binding and a members-only binding for PregnancyToolsBaseFragment
 * through the Linker. getDependencies reports both as members-injection dependencies. get builds
 * the fragment with its no-argument constructor and then runs injectMembers. attach has to run
 * before get or injectMembers, since the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeFragment$$InjectAdapter extends Binding<KnowledgeFragment> implements MembersInjector<KnowledgeFragment>, Provider<KnowledgeFragment> {
  private Binding<KnowledgeController> controller;
  private Binding<PregnancyToolsBaseFragment> supertype;

  public KnowledgeFragment$$InjectAdapter() {
    // The arguments are the key for the type itself and its "members/" key; false means every get
    // builds a new fragment.
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeFragment", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeFragment", false, KnowledgeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeController", KnowledgeFragment.class, getClass().getClassLoader());
    // The "members/" key only injects the base fragment's fields, without constructing that class.
    supertype = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", KnowledgeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeFragment get() {
    KnowledgeFragment result = new KnowledgeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeFragment object) {
    object.mController = controller.get();
    // mController is set first, and then the base-class fields are injected into the same
    // instance.
    supertype.injectMembers(object);
  }

}
