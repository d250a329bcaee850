/*
 * Injects the activity's fields with Dagger 1 bindings. attach looks up bindings for the two
 * controllers and for the parent activity's members, and getDependencies reports them to the
 * linker. injectMembers sets the activity's own fields and then hands the object to the parent
 * binding. get builds a new instance and injects it the same way. attach must run before get or
 * injectMembers, because both read the bindings it sets.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * class com.oblatia.pregnancy.ui.my.ucoin.UCoinActivity extends com.oblatia.pregnancy.ui.PregnancyActivity:
 * members/com.oblatia.pregnancy.ui.PregnancyActivity
 */
public final class UCoinActivity$$InjectAdapter extends Binding<UCoinActivity> implements MembersInjector<UCoinActivity>, Provider<UCoinActivity> {
  private Binding<UCoinController> uCoinControllerBinding;
  private Binding<UserAvatarController> userAvatarControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  /**
   * Passes the provide key, the members-injection key, false for not a singleton, and the activity
   * class as the requirer.
   */
  public UCoinActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.my.ucoin.UCoinActivity", "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinActivity", false, UCoinActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    uCoinControllerBinding = (Binding<UCoinController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UCoinController", UCoinActivity.class, getClass().getClassLoader());
    userAvatarControllerBinding = (Binding<UserAvatarController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UserAvatarController", UCoinActivity.class, getClass().getClassLoader());
    // The two extra flags ask for the parent's members binding with mustHaveInjections false and
    // library true, so a parent with no injectable members still links.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", UCoinActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set and none into the get set, because the activity
    // is built with a no-argument constructor.
    injectMembersBindings.add(uCoinControllerBinding);
    injectMembersBindings.add(userAvatarControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public UCoinActivity get() {
    UCoinActivity result = new UCoinActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UCoinActivity object) {
    object.uCoinController = uCoinControllerBinding.get();
    object.userAvatarController = userAvatarControllerBinding.get();
    // The parent's members are injected after this class's own two fields.
    pregnancyActivityBinding.injectMembers(object);
  }

}
