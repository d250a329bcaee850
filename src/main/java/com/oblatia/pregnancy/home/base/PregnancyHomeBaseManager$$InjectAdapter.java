package com.oblatia.pregnancy.home.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding for the manager. It only forwards member injection to the PregnancyBaseManager
 * binding.
 */
public final class PregnancyHomeBaseManager$$InjectAdapter extends Binding {
  private Binding<PregnancyBaseManager> baseManagerBinding;

  @Override
  public Object get() {
    return newInstance();
  }

  @Override
  public void injectMembers(Object o) {
    injectMembers((PregnancyHomeBaseManager) o);
  }

  public PregnancyHomeBaseManager$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so each get() builds a new
    // manager.
    super("com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", "members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", false, PregnancyHomeBaseManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requested as a library binding with no required injections, so the base class need not
    // declare injectable members.
    baseManagerBinding = (Binding<PregnancyBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseManager", PregnancyHomeBaseManager.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Adds the superclass members binding this type depends on.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set aPredictable, Set bindings) {
    // Reporting this dependency lets the graph link the base binding before newInstance uses it.
    bindings.add(baseManagerBinding);
  }

  /**
   * Constructs an instance of the injectable type and injects its members.
   */
  public PregnancyHomeBaseManager newInstance() {
    PregnancyHomeBaseManager result = new PregnancyHomeBaseManager();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members declared by the superclass.
   */
  public void injectMembers(PregnancyHomeBaseManager object) {
    // attach must run first; before that, baseManagerBinding is null.
    baseManagerBinding.injectMembers(object);
  }

}
