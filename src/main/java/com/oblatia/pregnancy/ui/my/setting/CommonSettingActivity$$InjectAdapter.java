/*
 * Lets the injector build and fill CommonSettingActivity. attach looks up bindings for the
 * activity's two injected fields and for the PregnancyActivity members binding, and
 * getDependencies reports them. injectMembers sets the activity's own fields and then passes the
 * same object to the superclass binding. attach must run before get or injectMembers, because the
 * three binding fields stay null until then.
 */
package com.oblatia.pregnancy.ui.my.setting;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.SettingController;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonSettingActivity$$InjectAdapter extends Binding<CommonSettingActivity> implements MembersInjector<CommonSettingActivity>, Provider<CommonSettingActivity> {
  private Binding<SettingController> settingController;
  private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
  private Binding<PregnancyActivity> supertype;

  public CommonSettingActivity$$InjectAdapter() {
    // Registers under both the type key and the members key, not as a singleton, with
    // CommonSettingActivity as the requiring class.
    super("com.oblatia.pregnancy.ui.my.setting.CommonSettingActivity", "members/com.oblatia.pregnancy.ui.my.setting.CommonSettingActivity", false, CommonSettingActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    settingController = (Binding<SettingController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.SettingController", CommonSettingActivity.class, getClass().getClassLoader());
    appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", CommonSettingActivity.class, getClass().getClassLoader());
    // Requested by members key, so this binding fills the fields PregnancyActivity declares rather
    // than creating an instance.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", CommonSettingActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
    // Only the second set is filled, listing all three bindings as members-injection dependencies;
    // the first set is left untouched.
    injectMembersBindings2.add(settingController);
    injectMembersBindings2.add(appConfigurationManager);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public CommonSettingActivity get() {
    CommonSettingActivity result = new CommonSettingActivity();
    // get builds the activity with its no-argument constructor, then injects it exactly as
    // injectMembers does.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonSettingActivity object) {
    object.settingController = settingController.get();
    object.appConfigurationManager = appConfigurationManager.get();
    // Superclass fields are injected after this class's own two.
    supertype.injectMembers(object);
  }

}
