/*
 * Dagger adapter for CommonProblemActivity. After attach has fetched the CommonProblemController
 * binding and PregnancyActivity's members binding from the linker, injectMembers assigns the
 * controller field and hands the object to the supertype binding for its inherited fields.
 * getDependencies lists both bindings under members injection, and get instantiates a new activity
 * and injects it.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.CommonProblemController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifestation of {@code com.oblatia.pregnancy.ui.tools.CommonProblemActivity}.
 */
public final class CommonProblemActivity$$InjectAdapter extends Binding<CommonProblemActivity>
    implements MembersInjector<CommonProblemActivity>, Provider<CommonProblemActivity> {
  private Binding<CommonProblemController> controller;
  private Binding<PregnancyActivity> supertype;

  public CommonProblemActivity$$InjectAdapter() {
    // The false argument makes this an unscoped binding, so each get builds a separate activity.
    super("com.oblatia.pregnancy.ui.tools.CommonProblemActivity",
        "members/com.oblatia.pregnancy.ui.tools.CommonProblemActivity", false,
        CommonProblemActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<CommonProblemController>) linker.requestBinding(
        "com.oblatia.pregnancy.controller.tools.CommonProblemController", CommonProblemActivity.class,
        getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding(
        "members/com.oblatia.pregnancy.ui.PregnancyActivity", CommonProblemActivity.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CommonProblemActivity get() {
    CommonProblemActivity result = new CommonProblemActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemActivity object) {
    // The controller field belongs to this class, so it is set here; inherited fields are left to
    // the supertype binding.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
}
