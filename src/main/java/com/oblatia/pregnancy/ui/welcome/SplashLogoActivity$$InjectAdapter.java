/*
 * Dagger binding for SplashLogoActivity. attach links the ADViewController binding and
 * PregnancyActivity's members binding. injectActivity sets adViewController, then lets the
 * superclass binding inject its own fields. attach has to run before get or injectMembers. Each
 * get builds a new activity with the no-argument constructor and injects it, which is why
 * getDependencies reports both bindings only as members dependencies.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.pregnancy.controller.welcome.ADViewController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SplashLogoActivity$$InjectAdapter extends Binding implements Provider, MembersInjector {
  private Binding<ADViewController> adViewBinding;
  private Binding<PregnancyActivity> activityBinding;

  @Override
  public Object get() {
    return createActivity();
  }
  
  @Override
  public void injectMembers(Object t) {
    injectActivity((SplashLogoActivity) t);
  }

  public SplashLogoActivity$$InjectAdapter() {
    // The false is the singleton flag, so no instance is shared between calls to get.
    super("com.oblatia.pregnancy.ui.welcome.SplashLogoActivity", "members/com.oblatia.pregnancy.ui.welcome.SplashLogoActivity", false, SplashLogoActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    adViewBinding = (Binding<ADViewController>) linker.requestBinding("com.oblatia.pregnancy.controller.welcome.ADViewController", SplashLogoActivity.class, getClass().getClassLoader());
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", SplashLogoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(adViewBinding);
    injectMembersBindings.add(activityBinding);
  }

  public SplashLogoActivity createActivity() {
    SplashLogoActivity result = new SplashLogoActivity();
    injectActivity(result);
    return result;
  }

  public void injectActivity(SplashLogoActivity activity) {
    activity.adViewController = adViewBinding.get();
    activityBinding.injectMembers(activity);
  }
}
