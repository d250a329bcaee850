/*
 * Dagger adapter that creates BabyNicknameActivity instances and fills their fields. attach()
 * resolves the BabyNicknameController binding and the members-only binding for BabyActivity, and
 * getDependencies() lists both. injectMembers() sets babyNicknameController before running
 * BabyActivity's injection.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.common.ui.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyNicknameActivity$$InjectAdapter extends Binding<BabyNicknameActivity> implements MembersInjector<BabyNicknameActivity>, Provider<BabyNicknameActivity> {
  private Binding<BabyNicknameController> babyNicknameControllerBinding;
  private Binding<BabyActivity> babyActivityBinding;

  public BabyNicknameActivity$$InjectAdapter() {
    // The keys are the class name and its members/ form; the false flag means not a singleton, so
    // get() returns a new activity on every call.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyNicknameActivity", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyNicknameActivity", false, BabyNicknameActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    babyNicknameControllerBinding = (Binding<BabyNicknameController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyNicknameController", BabyNicknameActivity.class, getClass().getClassLoader());
    // The members/ key asks only for BabyActivity's injected fields, so no separate BabyActivity
    // is constructed.
    babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.common.ui.BabyActivity", BabyNicknameActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyNicknameControllerBinding);
    injectMembersBindings.add(babyActivityBinding);
  }

  @Override
  public BabyNicknameActivity get() {
    BabyNicknameActivity result = new BabyNicknameActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyNicknameActivity object) {
    // The field is set first and the superclass members after, so one call fills the whole object.
    object.babyNicknameController = babyNicknameControllerBinding.get();
    babyActivityBinding.injectMembers(object);
  }
}
