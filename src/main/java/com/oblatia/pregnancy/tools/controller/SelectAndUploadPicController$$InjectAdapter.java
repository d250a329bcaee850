/*
 * A Dagger 1 binding for SelectAndUploadPicController, which has no fields of its own to inject.
 * attach resolves only the members binding of PregnancyToolBaseController. get constructs the
 * controller with its no-arg constructor and then calls injectMembers, which passes everything to
 * the base class injection. attach must run before get, since the binding field stays null until
 * then.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.Injector} for {@link SelectAndUploadPicController}.
 */
public final class SelectAndUploadPicController$$InjectAdapter extends Binding<SelectAndUploadPicController> implements MembersInjector<SelectAndUploadPicController>, Provider<SelectAndUploadPicController> {
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  /** Creates a binding for {@code @Inject} annotated constructors and members. */
  public SelectAndUploadPicController$$InjectAdapter() {
    // With the singleton flag false, each get creates a new controller.
    super("com.oblatia.pregnancy.tools.controller.SelectAndUploadPicController", "members/com.oblatia.pregnancy.tools.controller.SelectAndUploadPicController", false, SelectAndUploadPicController.class);
  }

  /** Links dependencies of this binding. */
  @Override
  public void attach(Linker linker) {
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", SelectAndUploadPicController.class, getClass().getClassLoader(), false, true);
  }

  /** Adds transitive dependencies. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The base members binding is the only dependency, and it is used only during member
    // injection.
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public SelectAndUploadPicController get() {
    SelectAndUploadPicController result = new SelectAndUploadPicController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectAndUploadPicController object) {
    // The subclass declares no injected fields, so only the superclass's fields are set.
    baseControllerBinding.injectMembers(object);
  }

}
