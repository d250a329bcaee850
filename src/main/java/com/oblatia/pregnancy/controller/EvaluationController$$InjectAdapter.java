/*
 * Dagger binding for EvaluationController. attach resolves the Lazy EvaluationManager and the
 * PregnancyController members binding by string key, and getDependencies lists both as
 * members-only dependencies because the constructor takes no arguments. get constructs and
 * injects, and injectMembers sets the manager field before the inherited ones.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.manager.EvaluationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EvaluationController$$InjectAdapter extends Binding<EvaluationController> implements MembersInjector<EvaluationController>, Provider<EvaluationController> {
  private Binding<Lazy<EvaluationManager>> mEvaluationManager;
  private Binding<PregnancyController> supertype;

  public EvaluationController$$InjectAdapter() {
    // The false flag means get returns a fresh controller on every call.
    super("com.oblatia.pregnancy.controller.EvaluationController", "members/com.oblatia.pregnancy.controller.EvaluationController", false, EvaluationController.class);
  }

  @Override
  public void attach(Linker linker) {
    mEvaluationManager = (Binding<Lazy<EvaluationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.EvaluationManager>", EvaluationController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", EvaluationController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEvaluationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EvaluationController get() {
    EvaluationController result = new EvaluationController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EvaluationController object) {
    // Assigning the Lazy wrapper does not create the manager; the base class fields are filled
    // next through supertype.
    object.mEvaluationManager = mEvaluationManager.get();
    supertype.injectMembers(object);
  }

}
