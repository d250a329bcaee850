/*
 * Supplies BindController instances to a Dagger 1 object graph and fills their injected fields.
 * The linker first calls attach to resolve bindings for BindManager, LoginManager and the
 * PregnancyController members. get then builds a controller with its no-argument constructor and
 * passes it to injectMembers, which sets the two manager fields and then injects the superclass
 * members.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.BindManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BindController$$InjectAdapter extends Binding<BindController> implements MembersInjector<BindController>, Provider<BindController> {

  private Binding<BindManager> bindManagerBinding;
  private Binding<LoginManager> loginManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public BindController$$InjectAdapter() {
    // Registers both the provide key and the members key for BindController. The true flag makes
    // the binding a singleton, matching @Singleton on the class.
    super("com.oblatia.pregnancy.controller.my.BindController", "members/com.oblatia.pregnancy.controller.my.BindController", true, BindController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bindManagerBinding = (Binding<BindManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.BindManager", BindController.class, getClass().getClassLoader());
    loginManagerBinding = (Binding<LoginManager>) linker.requestBinding("com.oblatia.pregnancy.manager.login.LoginManager", BindController.class, getClass().getClassLoader());
    // Requested by members key, so this binding only injects the fields declared in
    // PregnancyController and never constructs an object.
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", BindController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because construction needs no
    // arguments.
    injectMembersBindings.add(bindManagerBinding);
    injectMembersBindings.add(loginManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public void injectMembers(BindController object) {
    // The bindings stay null until attach has run, so injection must happen only after linking.
    object.bindManager = bindManagerBinding.get();
    object.loginManager = loginManagerBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }

  @Override
  public BindController get() {
    BindController result = new BindController();
    injectMembers(result);
    return result;
  }

}
