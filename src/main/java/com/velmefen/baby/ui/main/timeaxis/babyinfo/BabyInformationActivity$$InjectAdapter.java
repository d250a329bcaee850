/*
 * Dagger adapter that builds and fills a BabyInformationActivity. attach() resolves two bindings
 * through the Linker, and getDependencies() reports both as members-injection dependencies.
 * injectMembers() sets the controller field and then runs BabyActivity's own member injection, and
 * get() chains construction with that injection.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.common.ui.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyInformationActivity$$InjectAdapter extends Binding<BabyInformationActivity> implements MembersInjector<BabyInformationActivity>, Provider<BabyInformationActivity> {
  private Binding<BabyDetailInfoController> babyDetailInfoController;
  private Binding<BabyActivity> babyActivityBinding;

  public BabyInformationActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get() call builds a fresh
    // activity.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyInformationActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyInformationActivity", false, BabyInformationActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    babyDetailInfoController = (Binding<BabyDetailInfoController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoController", BabyInformationActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's injected fields, not for a provider of
    // BabyActivity itself.
    babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.common.ui.BabyActivity", BabyInformationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyDetailInfoController);
    injectMembersBindings.add(babyActivityBinding);
  }

  @Override
  public BabyInformationActivity get() {
    BabyInformationActivity result = new BabyInformationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyInformationActivity object) {
    object.babyDetailInfoController = babyDetailInfoController.get();
    // Superclass injection follows the field assignment, so one call fills both this class's and
    // BabyActivity's fields.
    babyActivityBinding.injectMembers(object);
  }
}
