/*
 * Lets the Dagger object graph build and fill a HomeBaby3DController. attach asks the linker for
 * the two manager bindings and for BaseController's members binding, getDependencies reports all
 * three as member-injection dependencies, and get constructs the controller and then injects it.
 * attach must run before get or injectMembers, because the three binding fields stay null until
 * then.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.Baby3DModelManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeBaby3DController$$InjectAdapter extends Binding<HomeBaby3DController> implements MembersInjector<HomeBaby3DController>, Provider<HomeBaby3DController> {
  private Binding<Baby3DModelManager> baby3DModelManagerBinding;
  private Binding<ShareManager> shareManagerBinding;
  private Binding<BaseController> baseControllerBinding;

  public HomeBaby3DController$$InjectAdapter() {
    // The first key is used when the controller itself is requested, the second when only its
    // fields are injected; false marks the binding as not a singleton, so each get builds a new
    // controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeBaby3DController", "members/com.oblatia.pregnancy.plugin.controller.HomeBaby3DController", false, HomeBaby3DController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    baby3DModelManagerBinding = (Binding<Baby3DModelManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.Baby3DModelManager", HomeBaby3DController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<ShareManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ShareManager", HomeBaby3DController.class, getClass().getClassLoader());
    // The members/ key links only the field injection of the superclass, not its construction, so
    // BaseController's injected fields can be filled on this same object.
    baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeBaby3DController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baby3DModelManagerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public HomeBaby3DController get() {
    // Runs the no-argument constructor first, so the controller's own setup happens before any
    // field is injected.
    HomeBaby3DController result = new HomeBaby3DController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeBaby3DController object) {
    object.baby3DModelManager = baby3DModelManagerBinding.get();
    object.shareManager = shareManagerBinding.get();
    // Delegates to the superclass binding after setting this class's two fields, so fields
    // declared in BaseController are filled as well.
    baseControllerBinding.injectMembers(object);
  }

}
