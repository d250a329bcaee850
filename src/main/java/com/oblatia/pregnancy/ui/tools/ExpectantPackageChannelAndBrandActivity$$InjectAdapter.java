/*
 * Supplies ExpectantPackageChannelAndBrandActivity instances and fills their injected fields
 * through Dagger's binding API. attach must run first, because it looks up the controller binding
 * and the PregnancyActivity members binding, and get() and injectMembers() both read those two
 * fields later. Each injection sets the controller field here. It then hands the same object to
 * the parent class's members binding, so fields declared in PregnancyActivity are filled as well.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ExpectantPackageChannelAndBrandController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageChannelAndBrandActivity$$InjectAdapter extends Binding implements MembersInjector, Provider {
  private Binding<ExpectantPackageChannelAndBrandController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  @Override
  public Object get() {

    return createActivity();
  }

  @Override
  public void injectMembers(Object object) {

    injectFields((ExpectantPackageChannelAndBrandActivity) object);
  }

  /**
   * The false argument marks this binding as not a singleton, so get() builds a new activity on
   * every call.
   */
  public ExpectantPackageChannelAndBrandActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.tools.ExpectantPackageChannelAndBrandActivity", "members/com.oblatia.pregnancy.ui.tools.ExpectantPackageChannelAndBrandActivity", false, ExpectantPackageChannelAndBrandActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ExpectantPackageChannelAndBrandController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ExpectantPackageChannelAndBrandController", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader());
    // This binding is requested by its members key, so it only injects PregnancyActivity's fields
    // into an existing object and never constructs one.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ExpectantPackageChannelAndBrandActivity.class, getClass().getClassLoader(),
        false, true);
  }

  @Override
  public void getDependencies(Set injectDependencies, Set bodyDependencies) {
    bodyDependencies.add(controllerBinding);
    bodyDependencies.add(activityBinding);
  }

  public ExpectantPackageChannelAndBrandActivity createActivity() {
    ExpectantPackageChannelAndBrandActivity result = new ExpectantPackageChannelAndBrandActivity();
    injectFields(result);
    return result;
  }

  public void injectFields(ExpectantPackageChannelAndBrandActivity object) {

    object.expectantPackageChannelAndBrandController = controllerBinding.get();

    activityBinding.injectMembers(object);
  }

}
