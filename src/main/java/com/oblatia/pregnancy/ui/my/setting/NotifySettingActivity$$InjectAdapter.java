/*
 * Creates NotifySettingActivity instances and fills their injected fields for the dependency
 * graph. attach must run first: it looks up the NotifySettingController binding and the members
 * binding of the PregnancyActivity supertype. get and injectMembers both read those fields, so
 * calling them before attach fails on a null binding. get constructs the activity with no
 * arguments and then applies the same injection used for an existing instance.
 */
package com.oblatia.pregnancy.ui.my.setting;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.NotifySettingController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotifySettingActivity$$InjectAdapter extends Binding<NotifySettingActivity> implements Provider<NotifySettingActivity>, MembersInjector<NotifySettingActivity> {
  private Binding<NotifySettingController> notifySettingControllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public NotifySettingActivity$$InjectAdapter() {
    // Registers under the class key and its "members/" key, as a binding that is not a singleton.
    super("com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity", "members/com.oblatia.pregnancy.ui.my.setting.NotifySettingActivity", false, NotifySettingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    notifySettingControllerBinding = (Binding<NotifySettingController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.NotifySettingController", NotifySettingActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", NotifySettingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are reported, since the no-argument constructor needs nothing to be
    // provided.
    injectMembersBindings.add(notifySettingControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public NotifySettingActivity get() {
    NotifySettingActivity result = new NotifySettingActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotifySettingActivity object) {
    object.notifySettingController = notifySettingControllerBinding.get();
    // The controller field is assigned before the supertype binding fills the fields that
    // PregnancyActivity declares.
    activityBinding.injectMembers(object);
  }

}
