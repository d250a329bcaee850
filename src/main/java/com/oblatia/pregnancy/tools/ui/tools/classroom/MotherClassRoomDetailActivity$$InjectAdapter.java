/*
 * Provides and member-injects MotherClassRoomDetailActivity through the Dagger Linker. attach
 * looks up two bindings: one for the controller, and one for the members of
 * PregnancyToolBaseActivity. getDependencies reports both bindings to the graph. get builds a new
 * activity and injects it. injectMembers sets the controller and then lets the supertype binding
 * fill the inherited fields. The two binding fields stay null until attach has run, so attach must
 * come before get or injectMembers.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomDetailActivity$$InjectAdapter extends Binding<MotherClassRoomDetailActivity> implements MembersInjector<MotherClassRoomDetailActivity>, Provider<MotherClassRoomDetailActivity> {
  private Binding<MotherClassRoomDetailController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public MotherClassRoomDetailActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherClassRoomDetailActivity", false, MotherClassRoomDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keyed by the controller's class name, so a provider binding is used. The activity class is
    // passed as the requester.
    controller = (Binding<MotherClassRoomDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController", MotherClassRoomDetailActivity.class, getClass().getClassLoader());
    // The "members/" key with the two extra flags asks for a binding that only injects fields. No
    // new PregnancyToolBaseActivity is built here.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", MotherClassRoomDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(controller);
    dependencies.add(supertype);
  }

  @Override
  public MotherClassRoomDetailActivity get() {
    MotherClassRoomDetailActivity result = new MotherClassRoomDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomDetailActivity object) {
    object.controller = controller.get();
    // Called after the activity's own field is set, so the inherited fields are filled second.
    supertype.injectMembers(object);
  }

}
