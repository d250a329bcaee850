/*
 * Builds DataRestoreController instances for a Dagger object graph and fills their injected
 * fields. The Linker first calls attach, which resolves one binding per injected field plus a
 * members binding for PregnancyController. getDependencies then reports those bindings so the
 * graph can be checked. get and injectMembers may run only after attach, because both read the
 * binding fields that attach sets. get creates an instance with the no-argument constructor and
 * hands it to injectMembers, which assigns each field and then lets the superclass binding inject
 * its own fields.
 */
package com.oblatia.pregnancy.controller.welcome;

import com.oblatia.pregnancy.controller.PregnancyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<DataRestoreController>} implementation which satisfies
 * dependencies of instances of {@code DataRestoreController},
 * and in turn can inject dependencies in their members.
 */
public final class DataRestoreController$$InjectAdapter extends Binding<DataRestoreController> implements MembersInjector<DataRestoreController>, Provider<DataRestoreController> {
  /**
   * Each Binding field stays null until attach runs, and then supplies the value copied into the
   * same-named field of the controller.
   */
  private Binding<com.oblatia.pregnancy.manager.my.CalendarRecordManager> calendarRecordManager;
  private Binding<com.oblatia.pregnancy.manager.UserBizManager> userBizManager;
  private Binding<com.oblatia.pregnancy.manager.login.LoginManager> loginManager;
  private Binding<com.oblatia.pregnancy.manager.my.BindManager> bindManager;
  private Binding<com.oblatia.pregnancy.tools.manager.TaiDongManager> taiDongManager;
  private Binding<com.oblatia.pregnancy.manager.BabyManager> babyManager;
  private Binding<com.oblatia.pregnancy.app.HttpProtocolHelper> httpProtocolHelper;
  private Binding<PregnancyController> supertype;

  public DataRestoreController$$InjectAdapter() {
    // The first key provides whole instances and the "members/" key injects fields only. false
    // marks the binding as not a singleton, so every get call yields a new controller.
    super("com.oblatia.pregnancy.controller.welcome.DataRestoreController", "members/com.oblatia.pregnancy.controller.welcome.DataRestoreController", false, DataRestoreController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    calendarRecordManager = (Binding<com.oblatia.pregnancy.manager.my.CalendarRecordManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.CalendarRecordManager", DataRestoreController.class, getClass().getClassLoader());
    userBizManager = (Binding<com.oblatia.pregnancy.manager.UserBizManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", DataRestoreController.class, getClass().getClassLoader());
    loginManager = (Binding<com.oblatia.pregnancy.manager.login.LoginManager>) linker.requestBinding("com.oblatia.pregnancy.manager.login.LoginManager", DataRestoreController.class, getClass().getClassLoader());
    bindManager = (Binding<com.oblatia.pregnancy.manager.my.BindManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.BindManager", DataRestoreController.class, getClass().getClassLoader());
    taiDongManager = (Binding<com.oblatia.pregnancy.tools.manager.TaiDongManager>) linker.requestBinding("com.oblatia.pregnancy.tools.manager.TaiDongManager", DataRestoreController.class, getClass().getClassLoader());
    babyManager = (Binding<com.oblatia.pregnancy.manager.BabyManager>) linker.requestBinding("com.oblatia.pregnancy.manager.BabyManager", DataRestoreController.class, getClass().getClassLoader());
    httpProtocolHelper = (Binding<com.oblatia.pregnancy.app.HttpProtocolHelper>) linker.requestBinding("com.oblatia.pregnancy.app.HttpProtocolHelper", DataRestoreController.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so this binding only injects
    // PregnancyController's fields into an existing object and never builds one.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", DataRestoreController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because the controller is
    // built with a constructor that takes no injected arguments.
    injectMembersBindings.add(calendarRecordManager);
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(loginManager);
    injectMembersBindings.add(bindManager);
    injectMembersBindings.add(taiDongManager);
    injectMembersBindings.add(babyManager);
    injectMembersBindings.add(httpProtocolHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DataRestoreController get() {
    DataRestoreController result = new DataRestoreController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DataRestoreController object) {
    object.calendarRecordManager = calendarRecordManager.get();
    object.userBizManager = userBizManager.get();
    object.loginManager = loginManager.get();
    object.bindManager = bindManager.get();
    object.taiDongManager = taiDongManager.get();
    object.babyManager = babyManager.get();
    object.httpProtocolHelper = httpProtocolHelper.get();
    // Runs after the subclass fields are set, so the superclass fields are filled last on the same
    // object.
    supertype.injectMembers(object);
  }

}
