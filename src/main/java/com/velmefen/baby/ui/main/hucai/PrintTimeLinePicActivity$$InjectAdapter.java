/*
 * Builds PrintTimeLinePicActivity instances and fills their injected fields for the Dagger 1
 * object graph. attach() must run before get() or injectMembers(), because it resolves both
 * bindings: the TimeAxisController provider and the members binding of BabyActivity. get()
 * constructs the activity, then injectMembers() sets controller and hands the object to the
 * supertype binding so inherited fields are injected too. getDependencies() reports both bindings
 * as field dependencies.
 */
package com.velmefen.baby.ui.main.hucai;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PrintTimeLinePicActivity$$InjectAdapter extends Binding<PrintTimeLinePicActivity> implements Provider<PrintTimeLinePicActivity>, MembersInjector<PrintTimeLinePicActivity> {
  private Binding<TimeAxisController> controller;
  private Binding<BabyActivity> supertype;

  @Override
  public PrintTimeLinePicActivity get() {
    PrintTimeLinePicActivity result = new PrintTimeLinePicActivity();
    injectMembers(result);
    return result;
  }


  @Override
  public void injectMembers(PrintTimeLinePicActivity object) {
    object.controller = controller.get();
    // The subclass field is set first, then the BabyActivity binding injects the inherited fields.
    supertype.injectMembers(object);
  }

  public PrintTimeLinePicActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key serves members injection; false
    // marks the binding as not a singleton.
    super("com.velmefen.baby.ui.main.hucai.PrintTimeLinePicActivity", "members/com.velmefen.baby.ui.main.hucai.PrintTimeLinePicActivity", false, PrintTimeLinePicActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<TimeAxisController>)linker.requestBinding("com.velmefen.baby.controller.TimeAxisController", PrintTimeLinePicActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for BabyActivity's field injection, not for a way to construct
    // it.
    supertype = (Binding<BabyActivity>)linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", PrintTimeLinePicActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    injectFieldsBindings.add(controller);
    injectFieldsBindings.add(supertype);
  }

}
