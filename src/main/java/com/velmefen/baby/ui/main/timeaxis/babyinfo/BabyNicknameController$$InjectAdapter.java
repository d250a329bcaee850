/*
 * Dagger adapter for BabyNicknameController. The class has no injected fields of its own, so
 * attach() resolves only BabyTimeController's members-only binding and injectMembers() hands off
 * to it. get() builds the controller with the no-argument constructor and then injects it.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyNicknameController$$InjectAdapter extends Binding<BabyNicknameController> implements MembersInjector<BabyNicknameController>, Provider<BabyNicknameController> {
  private Binding<BabyTimeController> babyTimeControllerBinding;

  public BabyNicknameController$$InjectAdapter() {
    // Not a singleton, so every get() call creates a separate controller.
    super("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyNicknameController", "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyNicknameController", false, BabyNicknameController.class);
  }

  @Override
  public void attach(Linker linker) {
    babyTimeControllerBinding = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.controller.BabyTimeController", BabyNicknameController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(babyTimeControllerBinding);
  }

  @Override
  public BabyNicknameController get() {
    BabyNicknameController result = new BabyNicknameController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyNicknameController object) {
    // Only the superclass's injected fields are set; nothing declared on BabyNicknameController is
    // assigned here.
    babyTimeControllerBinding.injectMembers(object);
  }
}
