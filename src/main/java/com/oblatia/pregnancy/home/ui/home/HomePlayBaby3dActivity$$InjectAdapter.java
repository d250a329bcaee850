package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.HomeBaby3DController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 binding for the activity. It injects the controller field and then the members of the
 * base activity.
 */
@SuppressWarnings("all")
public final class HomePlayBaby3dActivity$$InjectAdapter extends Binding<HomePlayBaby3dActivity>  {
  private Binding<HomeBaby3DController> controllerBinding;
  private Binding<PregnancyHomeBaseActivity> activityBinding;

  public HomePlayBaby3dActivity$$InjectAdapter() {
    // Passes the provider key, the members key, false for not singleton, and the class. A provider
    // key is given, so get() may construct the activity.
    super("com.oblatia.pregnancy.home.ui.home.HomePlayBaby3dActivity", "members/com.oblatia.pregnancy.home.ui.home.HomePlayBaby3dActivity", false, HomePlayBaby3dActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<HomeBaby3DController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeBaby3DController", HomePlayBaby3dActivity.class, getClass().getClassLoader());
    // Requests only the members binding of the superclass. The last two flags, false and true,
    // match the library's mustHaveInjections and library arguments.
    activityBinding = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", HomePlayBaby3dActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for staticInjections and injections
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members bindings. They must be linked before injectMembers is used.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  /**
   * Used internally obtain instances for types that require constructor-injection.
   */
  @Override
  public HomePlayBaby3dActivity get() {
    HomePlayBaby3dActivity result = new HomePlayBaby3dActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into methods and fields on instances of
   * {@link HomePlayBaby3dActivity}.
   */
  @Override
  public void injectMembers(HomePlayBaby3dActivity object) {
    object.mHomeBaby3DController = controllerBinding.get();
    // Sets the subclass field first, then delegates the inherited @Inject fields to the base
    // binding.
    activityBinding.injectMembers(object);
  }
}
