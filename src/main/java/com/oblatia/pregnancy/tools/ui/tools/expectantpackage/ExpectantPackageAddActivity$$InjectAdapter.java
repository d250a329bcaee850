/*
 * Dagger binding for ExpectantPackageAddActivity that both constructs the activity and injects its
 * members. attach asks the Linker for the ExpectantPackageAddController binding and for the
 * members binding of PregnancyToolBaseActivity, so it must run before get or injectMembers uses
 * either field. getDependencies reports both as members-injection dependencies. Injection sets the
 * activity's controller field first, then lets the supertype binding inject the base class's
 * members.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.ExpectantPackageAddController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageAddActivity$$InjectAdapter extends Binding<ExpectantPackageAddActivity> implements Provider<ExpectantPackageAddActivity>, MembersInjector<ExpectantPackageAddActivity> {
  private Binding<ExpectantPackageAddController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public ExpectantPackageAddActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key; false marks
    // the binding as not a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity", "members/com.oblatia.pregnancy.tools.ui.tools.expectantpackage.ExpectantPackageAddActivity", false, ExpectantPackageAddActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageAddController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.ExpectantPackageAddController", ExpectantPackageAddActivity.class, getClass().getClassLoader());
    // The members/ prefix requests only field injection into the base class, not a way to
    // construct it.
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", ExpectantPackageAddActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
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
    // The controller field must be visible to this class in the same package, because it is
    // assigned directly instead of through a setter.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
