/*
 * Supplies and injects OvulatePaperPhotoClipActivity for Dagger. attach asks the Linker for the
 * OvulatePagerController binding and for the members binding of PregnancyToolBaseActivity; attach
 * must run before get or injectMembers, which read both. get creates the activity and injects it.
 * injectMembers sets ovulatePagerController, then lets the base-class binding fill the inherited
 * fields.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePaperPhotoClipActivity$$InjectAdapter extends Binding<OvulatePaperPhotoClipActivity> implements Provider<OvulatePaperPhotoClipActivity>, MembersInjector<OvulatePaperPhotoClipActivity> {
  private Binding<OvulatePagerController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public OvulatePaperPhotoClipActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperPhotoClipActivity", false, OvulatePaperPhotoClipActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<OvulatePagerController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.OvulatePagerController", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", OvulatePaperPhotoClipActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectTypeBindings) {
    // Both bindings are reported as dependencies so the graph links them before this binding is
    // used.
    injectTypeBindings.add(controller);
    injectTypeBindings.add(supertype);
  }

  @Override
  public OvulatePaperPhotoClipActivity get() {
    OvulatePaperPhotoClipActivity result = new OvulatePaperPhotoClipActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperPhotoClipActivity object) {
    object.ovulatePagerController = controller.get();
    supertype.injectMembers(object);
  }

}
