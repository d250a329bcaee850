/*
 * Links KnowledgeSearchActivity into a Dagger object graph. attach asks the linker for the
 * controller binding and for the members binding of SearchBaseActivity. injectMembers fills the
 * activity's own field and then delegates the superclass fields. get() builds an activity with the
 * no-argument constructor and injects it. attach must run before get or injectMembers, because
 * both read the bindings it stores.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeSearchActivity$$InjectAdapter extends Binding<KnowledgeSearchActivity>  implements MembersInjector<KnowledgeSearchActivity>, Provider<KnowledgeSearchActivity> {
  private Binding<KnowledgeTipController> controller;
  private Binding<SearchBaseActivity> supertype;

  public KnowledgeSearchActivity$$InjectAdapter() {
    // The first key provides the activity, the second injects its members, and false marks the
    // binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity", "members/com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity", false, KnowledgeSearchActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    controller = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeTipController", KnowledgeSearchActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so it only fills SearchBaseActivity's
    // injected fields and never constructs an instance.
    supertype = (Binding<SearchBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.SearchBaseActivity", KnowledgeSearchActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are recorded only as member-injection dependencies, since get() uses the plain
    // constructor and injects fields alone.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public KnowledgeSearchActivity get() {
    KnowledgeSearchActivity result = new KnowledgeSearchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeSearchActivity object) {
    // The subclass field is filled first, then the superclass binding fills its own fields on the
    // same object.
    object.mController = controller.get();
    supertype.injectMembers(object);
  }

}
