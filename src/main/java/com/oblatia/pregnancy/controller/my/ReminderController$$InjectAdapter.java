package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.ReminderManager;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.VaccineManager;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @see ReminderController
 * @generated
 */
public final class ReminderController$$InjectAdapter extends Binding<ReminderController> implements MembersInjector<ReminderController>, Provider<ReminderController> {
  private Binding<Lazy<ReminderManager>> reminderManagerBinding;
  private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareUserDataManagerBinding;
  private Binding<Lazy<VaccineManager>> vaccineManagerBinding;
  private Binding<Lazy<VaccineUserDOManager>> vaccineUserDOManagerBinding;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public ReminderController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.my.ReminderController", "members/com.oblatia.pregnancy.controller.my.ReminderController", true, ReminderController.class);
  }

  @Override
  public void attach(Linker linker) {
    reminderManagerBinding = (Binding<Lazy<ReminderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.ReminderManager>", ReminderController.class, getClass().getClassLoader());
    antenatalCareUserDataManagerBinding = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager>", ReminderController.class, getClass().getClassLoader());
    vaccineManagerBinding = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VaccineManager>", ReminderController.class, getClass().getClassLoader());
    vaccineUserDOManagerBinding = (Binding<Lazy<VaccineUserDOManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VaccineUserDOManager>", ReminderController.class, getClass().getClassLoader());
    menstrualTimeManagerBinding = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", ReminderController.class, getClass().getClassLoader());
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ReminderController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(reminderManagerBinding);
    injectMembersBindings.add(antenatalCareUserDataManagerBinding);
    injectMembersBindings.add(vaccineManagerBinding);
    injectMembersBindings.add(vaccineUserDOManagerBinding);
    injectMembersBindings.add(menstrualTimeManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public ReminderController get() {
    ReminderController result = new ReminderController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReminderController object) {
    object.reminderManager = reminderManagerBinding.get();
    object.antenatalCareUserDataManager = antenatalCareUserDataManagerBinding.get();
    object.vaccineManager = vaccineManagerBinding.get();
    object.vaccineUserDOManager = vaccineUserDOManagerBinding.get();
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }

}
