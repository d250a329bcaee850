package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.VoteController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter for the
 * {@link com.oblatia.pregnancy.ui.tools.VoteActivity com.oblatia.pregnancy.ui.tools.VoteActivity} class.
 */
public final class VoteActivity$$InjectAdapter extends Binding<VoteActivity> implements MembersInjector<VoteActivity>, Provider<VoteActivity> {
  private Binding<VoteController> controllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  /** Used internally to obtain instances of {@link com.oblatia.pregnancy.ui.tools.VoteActivity}. Do not invoke this directly. */
  @Override
  public VoteActivity get() {
    return newInstance();
  }

  /** Injects the members of the given {@link com.oblatia.pregnancy.ui.tools.VoteActivity}. */
  @Override
  public void injectMembers(VoteActivity object) {
    injectFields(object);
  }

  public VoteActivity$$InjectAdapter() {
    // The arguments are the provider key, the members key, a flag that it is not a singleton, and
    // the class whose members it injects.
    super("com.oblatia.pregnancy.ui.tools.VoteActivity", "members/com.oblatia.pregnancy.ui.tools.VoteActivity", false, VoteActivity.class);
  }

  /** Used internally to link bindings/providers together at run time as required. */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    controllerBinding = (Binding<VoteController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.VoteController", VoteActivity.class, getClass().getClassLoader());
    // Requests only the members binding of the superclass, so that class's own injected fields are
    // filled in too.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", VoteActivity.class, getClass().getClassLoader(), false, true);
  }

  /** Used internally get dependencies of Dagger adapters. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  /** Used internally instantiate an instance of {@link com.oblatia.pregnancy.ui.tools.VoteActivity}. Do not invoke this directly. */
  public VoteActivity newInstance() {
    VoteActivity result = new VoteActivity();
    injectFields(result);
    return result;
  }

  /** Used internally to inject members on {@link com.oblatia.pregnancy.ui.tools.VoteActivity}. Do not invoke this directly. */
  public void injectFields(VoteActivity object) {
    // The controller is set before the superclass members are injected.
    object.controller = controllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }
}
