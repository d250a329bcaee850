/*
 * Dagger binding that builds a CoreService with its no-argument constructor and fills eight
 * Lazy-wrapped fields. attach resolves one binding per field through the Linker, using keys of the
 * form dagger.Lazy<type>. getDependencies lists those same eight as members-injection dependencies
 * so the graph can link and check them. get creates the service and then calls injectMembers,
 * which copies each binding's value into the matching package-visible field. Since every field is
 * a Lazy, injection hands over wrappers, and each wrapped manager or controller is produced only
 * when CoreService first calls get on it.
 */
package com.oblatia.pregnancy.service;

import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.ReminderController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CoreService$$InjectAdapter extends Binding<CoreService> implements Provider<CoreService>, MembersInjector<CoreService> {
  /**
   * Each field holds the binding for one Lazy<T>; all stay null until attach runs, so attach must
   * come before get or injectMembers.
   */
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<AvatarManager>> avatarManager;
  private Binding<Lazy<LoginController>> loginController;
  private Binding<Lazy<ReminderController>> reminderController;
  private Binding<Lazy<JumperUtil>> promotionJumperUtil;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
  private Binding<Lazy<AntenatalCareController>> antenatalCareController;
  private Binding<Lazy<VaccineController>> vaccineController;

  public CoreService$$InjectAdapter() {
    // Provider key and members-injection key; false marks the binding as not singleton-scoped, so
    // each get call returns a new CoreService.
    super("com.oblatia.pregnancy.service.CoreService", "members/com.oblatia.pregnancy.service.CoreService", false, CoreService.class);
  }

  @Override
  public void attach(Linker linker) {
    // CoreService.class is passed as the requiring class, and the class loader lets the linker
    // load the adapter for the requested key.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", CoreService.class, getClass().getClassLoader());
    avatarManager = (Binding<Lazy<AvatarManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AvatarManager>", CoreService.class, getClass().getClassLoader());
    loginController = (Binding<Lazy<LoginController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.LoginController>", CoreService.class, getClass().getClassLoader());
    reminderController = (Binding<Lazy<ReminderController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.my.ReminderController>", CoreService.class, getClass().getClassLoader());
    promotionJumperUtil = (Binding<Lazy<JumperUtil>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>", CoreService.class, getClass().getClassLoader());
    menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", CoreService.class, getClass().getClassLoader());
    antenatalCareController = (Binding<Lazy<AntenatalCareController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.AntenatalCareController>", CoreService.class, getClass().getClassLoader());
    vaccineController = (Binding<Lazy<VaccineController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.VaccineController>", CoreService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled; getBindings stays empty because construction needs no
    // injected arguments.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(avatarManager);
    injectMembersBindings.add(loginController);
    injectMembersBindings.add(reminderController);
    injectMembersBindings.add(promotionJumperUtil);
    injectMembersBindings.add(menstrualTimeManager);
    injectMembersBindings.add(antenatalCareController);
    injectMembersBindings.add(vaccineController);
  }

  @Override
  public CoreService get() {
    CoreService result = new CoreService();
    // Members are injected after construction, so every injected field is still null while the
    // constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CoreService object) {
    // Each assignment stores a Lazy; the underlying object is obtained on the first Lazy.get() and
    // that same object is returned on later calls.
    object.accountManager = accountManager.get();
    object.avatarManager = avatarManager.get();
    object.loginController = loginController.get();
    object.reminderController = reminderController.get();
    object.promotionJumperUtil = promotionJumperUtil.get();
    object.menstrualTimeManager = menstrualTimeManager.get();
    object.antenatalCareController = antenatalCareController.get();
    object.vaccineController = vaccineController.get();
  }

}
