package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.ui.PermissionActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to use when injecting the requested type, OvulatePaperActivity.
 *
 * @see dagger.internal.Binding
 * @generated
 */
public final class OvulatePaperActivity$$InjectAdapter extends Binding<OvulatePaperActivity> implements MembersInjector<OvulatePaperActivity>, Provider<OvulatePaperActivity> {
  private Binding<OvulatePagerController> controller;
  private Binding<PermissionActivity> supertype;

  public OvulatePaperActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.tools.OvulatePaperActivity", "members/com.oblatia.pregnancy.ui.tools.OvulatePaperActivity", NOT_SINGLETON, OvulatePaperActivity.class);
  }

  /**
   * Requests the binding for the injected field and the members binding of the supertype.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controller = (Binding<OvulatePagerController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.OvulatePagerController", OvulatePaperActivity.class, getClass().getClassLoader());
    supertype = (Binding<PermissionActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PermissionActivity", OvulatePaperActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by Dagger to collect all of the member bindings required to inject this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OvulatePaperActivity get() {
    OvulatePaperActivity result = new OvulatePaperActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
