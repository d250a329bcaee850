/*
 * Dagger 1 binding adapter that builds WelcomeController objects and fills their injected fields.
 * The linker first calls attach to look up one binding per dependency by its key string. It then
 * calls getDependencies to learn what must be linked. get and injectMembers do the actual work.
 * Because the binding fields stay null until attach has run, get and injectMembers can only be
 * used after linking.
 */
package com.oblatia.pregnancy.controller.welcome;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WelcomeController$$InjectAdapter extends Binding<WelcomeController> implements MembersInjector<WelcomeController>, Provider<WelcomeController> {
  /**
   * Each field holds the resolved binding for one injected field of WelcomeController, and is set
   * only by attach.
   */
  private Binding<WelcomeManager> welcomeManager;
  private Binding<ADModelManager> splashADManager;
  private Binding<LoginManager> mLoginManager;
  private Binding<UserBizManager> userBizManager;
  private Binding<MyProfileManager> myProfileManager;
  private Binding<CalendarRecordManager> calendarRecordManager;
  /**
   * Members-only binding for the superclass, so that PregnancyController's own injected fields are
   * filled too.
   */
  private Binding<PregnancyController> supertype;

  public WelcomeController$$InjectAdapter() {
    // Passes the provide key, the members key with its "members/" prefix, false for a
    // non-singleton binding (a new controller per get call), and the class that requires the
    // bindings.
    super("com.oblatia.pregnancy.controller.welcome.WelcomeController", "members/com.oblatia.pregnancy.controller.welcome.WelcomeController", false, WelcomeController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names. WelcomeController.class is passed as the requester of
    // each binding.
    welcomeManager = (Binding<WelcomeManager>) linker.requestBinding("com.oblatia.pregnancy.manager.welcome.WelcomeManager", WelcomeController.class, getClass().getClassLoader());
    splashADManager = (Binding<ADModelManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ADModelManager", WelcomeController.class, getClass().getClassLoader());
    mLoginManager = (Binding<LoginManager>) linker.requestBinding("com.oblatia.pregnancy.manager.login.LoginManager", WelcomeController.class, getClass().getClassLoader());
    userBizManager = (Binding<UserBizManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", WelcomeController.class, getClass().getClassLoader());
    myProfileManager = (Binding<MyProfileManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.MyProfileManager", WelcomeController.class, getClass().getClassLoader());
    calendarRecordManager = (Binding<CalendarRecordManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.CalendarRecordManager", WelcomeController.class, getClass().getClassLoader());
    // The "members/" prefix asks only for field injection of PregnancyController, not for a way to
    // construct one.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", WelcomeController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Returns a set of bindings that this object depends on.
   *
   * @param getBindings Set of bindings to add dependencies to.
   * @param injectMembersBindings Set of members injection bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members-injection set and none into getBindings, because
    // WelcomeController is built with a no-argument constructor and every dependency arrives
    // through a field.
    injectMembersBindings.add(welcomeManager);
    injectMembersBindings.add(splashADManager);
    injectMembersBindings.add(mLoginManager);
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(myProfileManager);
    injectMembersBindings.add(calendarRecordManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public WelcomeController get() {
    // Constructs the controller first, then fills it, so callers of get receive a fully injected
    // instance.
    WelcomeController result = new WelcomeController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(WelcomeController object) {
    // Each field takes whatever its binding returns; the bindings themselves decide whether an
    // instance is shared or new.
    object.welcomeManager = welcomeManager.get();
    object.splashADManager = splashADManager.get();
    object.mLoginManager = mLoginManager.get();
    object.userBizManager = userBizManager.get();
    object.myProfileManager = myProfileManager.get();
    object.calendarRecordManager = calendarRecordManager.get();
    // Superclass fields are filled after the subclass fields.
    supertype.injectMembers(object);
  }
}
