/*
 * Dagger 1 binding that builds SwitchBabyActivity instances and fills their injected fields.
 * attach resolves the BabyModifyController binding and the BabyActivity members binding through
 * the Linker. get constructs the activity and calls injectMembers, which sets modCtrl and then
 * hands the object to the superclass binding for inherited members. attach must run before get or
 * injectMembers, since both binding fields start null.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.BabyModifyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SwitchBabyActivity$$InjectAdapter extends Binding<SwitchBabyActivity> implements Provider<SwitchBabyActivity>, MembersInjector<SwitchBabyActivity> {
  private Binding<BabyModifyController> modCtrl;
  private Binding<BabyActivity> supertype;

  public SwitchBabyActivity$$InjectAdapter() {
    // The two strings are the provide key and the members key; false marks this binding as not a
    // singleton.
    super("com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity", "members/com.velmefen.baby.ui.main.relative.ui.SwitchBabyActivity", false, SwitchBabyActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    modCtrl = (Binding<BabyModifyController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.BabyModifyController", SwitchBabyActivity.class, getClass().getClassLoader());
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", SwitchBabyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    injectFieldsBindings.add(modCtrl);
    injectFieldsBindings.add(supertype);
  }

  @Override
  public SwitchBabyActivity get() {
    SwitchBabyActivity result = new SwitchBabyActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SwitchBabyActivity object) {
    object.modCtrl = modCtrl.get();
    // Superclass injection runs after modCtrl is set, so BabyActivity's own injected members are
    // filled last.
    supertype.injectMembers(object);
  }

}
