package com.oblatia.pregnancy.home.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding for the controller. It has no fields of its own, so injection only delegates to
 * the superclass members binding.
 */
public final class PregnancyHomeBaseController$$InjectAdapter extends Binding {
  private Binding<PregnancyBaseController> baseControllerBinding;

  @Override
  public Object get() {
    return newInstance();
  }

  @Override
  public void injectMembers(Object o) {
    injectMembers((PregnancyHomeBaseController) o);
  }

  public PregnancyHomeBaseController$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so every get() builds a new
    // controller.
    super("com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", "members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", false, PregnancyHomeBaseController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requested as a library binding with no required injections, so linking still succeeds if the
    // superclass declares no @Inject members.
    baseControllerBinding = (Binding<PregnancyBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseController", PregnancyHomeBaseController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Adds the superclass members binding this type depends on.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set aPredictable, Set bindings) {
    // Reporting this dependency lets the graph link the superclass binding before newInstance uses
    // it.
    bindings.add(baseControllerBinding);
  }

  /**
   * Constructs an instance of the injectable type and injects its members.
   */
  public PregnancyHomeBaseController newInstance() {
    PregnancyHomeBaseController result = new PregnancyHomeBaseController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members declared by the superclass.
   */
  public void injectMembers(PregnancyHomeBaseController object) {
    // attach must run first; before that, baseControllerBinding is null.
    baseControllerBinding.injectMembers(object);
  }

}
