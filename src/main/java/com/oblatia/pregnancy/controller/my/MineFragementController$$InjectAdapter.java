/*
 * Dagger adapter that builds and fills MineFragementController. The linker first calls attach to
 * look up five bindings: four resolve to Lazy wrappers of managers, and one resolves to the member
 * injection of PregnancyController. get then runs the no-argument constructor, and injectMembers
 * copies the Lazy values into the controller's fields before handing the inherited fields to the
 * superclass binding. attach has to run before get or injectMembers, because the binding fields
 * start out null.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UCoinManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.pregnancy.manager.my.MineFragmentManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MineFragementController$$InjectAdapter extends Binding<MineFragementController>
    implements Provider<MineFragementController>, MembersInjector<MineFragementController> {
  private Binding<Lazy<VersionManager>> versionManagerBinding;
  private Binding<Lazy<UCoinManager>> uCoinManagerBinding;
  private Binding<Lazy<CalendarRecordManager>> calendarRecordManagerBinding;
  private Binding<Lazy<MineFragmentManager>> mineFragmentManagerBinding;
  private Binding<PregnancyController> controllerBinding;

  public MineFragementController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.my.MineFragementController", "members/com.oblatia.pregnancy.controller.my.MineFragementController", true, MineFragementController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each of these four keys wraps its manager type in dagger.Lazy, so the injected value does
    // not create the manager until its get is called.
    versionManagerBinding = (Binding<Lazy<VersionManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.VersionManager>", MineFragementController.class, getClass().getClassLoader());
    uCoinManagerBinding = (Binding<Lazy<UCoinManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UCoinManager>", MineFragementController.class, getClass().getClassLoader());
    calendarRecordManagerBinding = (Binding<Lazy<CalendarRecordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.CalendarRecordManager>", MineFragementController.class, getClass().getClassLoader());
    mineFragmentManagerBinding = (Binding<Lazy<MineFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.MineFragmentManager>", MineFragementController.class, getClass().getClassLoader());
    // This is a members-only key, so the controller's inherited fields are filled through
    // PregnancyController's member injection rather than by constructing a PregnancyController.
    controllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MineFragementController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into the member-injection set and none into bindings, because the
    // constructor takes no arguments.
    injectMembersBindings.add(versionManagerBinding);
    injectMembersBindings.add(uCoinManagerBinding);
    injectMembersBindings.add(calendarRecordManagerBinding);
    injectMembersBindings.add(mineFragmentManagerBinding);
    injectMembersBindings.add(controllerBinding);
  }

  @Override
  public MineFragementController get() {
    MineFragementController result = new MineFragementController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MineFragementController object) {
    object.versionManager = versionManagerBinding.get();
    object.uCoinManager = uCoinManagerBinding.get();
    object.calendarRecordManager = calendarRecordManagerBinding.get();
    object.mineFragmentManager = mineFragmentManagerBinding.get();
    // Fills the fields declared on PregnancyController, which the four assignments above do not
    // cover.
    controllerBinding.injectMembers(object);
  }
}
