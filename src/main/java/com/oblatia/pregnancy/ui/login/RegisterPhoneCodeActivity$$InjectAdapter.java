package com.oblatia.pregnancy.ui.login;

import com.oblatia.pregnancy.controller.login.LoginController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link RegisterPhoneCodeActivity} and injects
 * its fields annotated with {@code javax.inject.Inject}.
 */
public final class RegisterPhoneCodeActivity$$InjectAdapter extends Binding<RegisterPhoneCodeActivity> implements MembersInjector<RegisterPhoneCodeActivity>, Provider<RegisterPhoneCodeActivity> {
  private Binding<LoginController> loginControllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public RegisterPhoneCodeActivity$$InjectAdapter() {
    // Registered as not singleton, so get() builds a new instance each time. The "members/" key is
    // the one used for field injection only.
    super("com.oblatia.pregnancy.ui.login.RegisterPhoneCodeActivity", "members/com.oblatia.pregnancy.ui.login.RegisterPhoneCodeActivity", NOT_SINGLETON, RegisterPhoneCodeActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    loginControllerBinding = (Binding<LoginController>) linker.requestBinding("com.oblatia.pregnancy.controller.login.LoginController", RegisterPhoneCodeActivity.class, getClass().getClassLoader());
    // The parent's bindings are requested as a members-only binding, so PregnancyActivity's own
    // injected fields are also filled.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", RegisterPhoneCodeActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are listed as member-injection dependencies, since nothing here is
    // injected through a constructor.
    injectMembersBindings.add(loginControllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public RegisterPhoneCodeActivity get() {
    RegisterPhoneCodeActivity result = new RegisterPhoneCodeActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects requested dependencies onto {@code object}.
   */
  @Override
  public void injectMembers(RegisterPhoneCodeActivity object) {
    // The controller is assigned before the superclass members are injected. Both must finish
    // before onCreate uses loginController.
    object.loginController = loginControllerBinding.get();
    activityBinding.injectMembers(object);
  }
}
