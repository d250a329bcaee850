/*
 * Dagger binding that creates MotherLessonDetailVideoFragment and injects its fields. attach must
 * run first to resolve the controller binding and the base-class members binding through the
 * linker. injectMembers then sets controller and hands the remaining fields to the
 * PregnancyToolsBaseFragment members binding. get builds a new instance and injects it the same
 * way.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherLessonDetailVideoFragment$$InjectAdapter extends Binding<MotherLessonDetailVideoFragment> implements MembersInjector<MotherLessonDetailVideoFragment>, Provider<MotherLessonDetailVideoFragment> {
  private Binding<MotherClassRoomDetailController> controller;
  private Binding<PregnancyToolsBaseFragment> supertype;

  public MotherLessonDetailVideoFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key; false marks
    // this binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVideoFragment", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVideoFragment", false, MotherLessonDetailVideoFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    controller = (Binding<MotherClassRoomDetailController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController", MotherLessonDetailVideoFragment.class, getClass().getClassLoader());
    // The base class's members binding is requested with mustHaveInjections set to false, so
    // linking succeeds even if that class has nothing to inject.
    supertype = (Binding<PregnancyToolsBaseFragment>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", MotherLessonDetailVideoFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies so the linker resolves them
    // before any injection.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }
  @Override
  public MotherLessonDetailVideoFragment get() {
    MotherLessonDetailVideoFragment result = new MotherLessonDetailVideoFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(MotherLessonDetailVideoFragment object) {
    // The subclass field is set first, then supertype fills the base class fields.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
