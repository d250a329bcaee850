/*
 * Dagger binding that builds and injects the channel/brand picker activity. attach asks the Linker
 * for a binding for the controller and for the members of the base activity. getDependencies
 * reports both as member-injection dependencies, and get creates a new activity and passes it to
 * injectMembers. injectMembers sets the controller field, then lets the base activity's binding
 * fill its own members. attach must run before get or injectMembers, because both binding fields
 * are null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageChannelAndBrandController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 根据IOC自动生成。
 */
public final class ExpectantPackageChannelAndBrandActivity$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandActivity> implements MembersInjector<ExpectantPackageChannelAndBrandActivity>, Provider<ExpectantPackageChannelAndBrandActivity> {
  private Binding<ExpectantPackageChannelAndBrandController> controllerBinding;
  private Binding<PregnancyToolBaseActivity> baseBinding;

  public ExpectantPackageChannelAndBrandActivity$$InjectAdapter() {
    // The first key names the provided type and the second the members-only key; false marks the
    // binding as not a singleton, so each get call builds a fresh activity.
    super("com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageChannelAndBrandActivity", false, ExpectantPackageChannelAndBrandActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageChannelAndBrandController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.ExpectantPackageChannelAndBrandController", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for member injection of the supertype, so the base binding
    // fills inherited fields on an existing object instead of creating one.
    baseBinding = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>>getBindings, Set<Binding<?>>injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public ExpectantPackageChannelAndBrandActivity get() {
    ExpectantPackageChannelAndBrandActivity result = new ExpectantPackageChannelAndBrandActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageChannelAndBrandActivity object) {
    object.controller = controllerBinding.get();
    // The subclass field is set first, then inherited fields are injected through the supertype's
    // binding.
    baseBinding.injectMembers(object);
  }

}
