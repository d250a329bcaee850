/*
 * Wires TimeAxisDetailActivity into a Dagger object graph. attach asks the Linker for the
 * controller binding and for the members binding of BabyActivity, and getDependencies reports both
 * as member-injection dependencies. get builds an instance and fills it, and injectMembers sets
 * controller before injecting the superclass members. attach must run before get or injectMembers,
 * because until then both binding fields are null.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} or {@code javax.inject.Provider} for {@code
 * com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity}.
 */
public final class TimeAxisDetailActivity$$InjectAdapter extends Binding<TimeAxisDetailActivity> implements MembersInjector<TimeAxisDetailActivity>, Provider<TimeAxisDetailActivity> {

  private Binding<TimeAxisDetailController> controllerBinding;

  private Binding<BabyActivity> supertypeBinding;

  public TimeAxisDetailActivity$$InjectAdapter() {
    // The keys identify the provided type and its members. The false flag marks the binding as not
    // a singleton, so each get call returns a new activity.
    super("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailActivity", false, TimeAxisDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controllerBinding = (Binding<TimeAxisDetailController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", TimeAxisDetailActivity.class, getClass().getClassLoader());
    // The members key injects only the fields declared by BabyActivity. The first flag, false,
    // means BabyActivity need not declare any injections.
    supertypeBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", TimeAxisDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public TimeAxisDetailActivity get() {
    // The no-argument constructor is followed by full member injection, so a returned instance
    // already has its controller.
    TimeAxisDetailActivity result = new TimeAxisDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisDetailActivity object) {
    // The controller field of this class is filled first, and the supertype binding then fills the
    // fields inherited from BabyActivity.
    object.controller = controllerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
