/*
 * Dagger binding that builds and injects the package-add screen. attach resolves its two
 * dependencies through the Linker, and getDependencies reports them to the graph. get and
 * injectMembers then set the controller field and hand the rest of the work to the parent
 * activity's members binding. attach has to run before injectMembers, because both binding fields
 * start out null.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageAddActivity$$InjectAdapter extends Binding<ExpectantPackageAddActivity> implements MembersInjector<ExpectantPackageAddActivity>, Provider<ExpectantPackageAddActivity> {
  private Binding<ExpectantPackageAddController> controller;

  private Binding<PregnancyActivity> supertype;

  public ExpectantPackageAddActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.tools.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.ui.tools.ExpectantPackageAddActivity", false, ExpectantPackageAddActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageAddController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ExpectantPackageAddController", ExpectantPackageAddActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the parent class, not for a way to
    // construct it.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ExpectantPackageAddActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies, and get reaches them only through injectMembers.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageAddActivity get() {
    ExpectantPackageAddActivity result = new ExpectantPackageAddActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageAddActivity object) {
    // This class's own field is set first, then the supertype fills its inherited fields, so every
    // injected field in the hierarchy ends up set.
    object.expectantPackageAddController = controller.get();
    supertype.injectMembers(object);
  }

}
