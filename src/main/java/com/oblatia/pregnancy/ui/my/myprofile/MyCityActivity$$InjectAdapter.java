/*
 * Dagger binding that builds a MyCityActivity and fills its injected fields. attach must run
 * first, because it resolves the controller binding and the PregnancyActivity members binding by
 * their string keys. get and injectMembers then read from those two bindings. getDependencies
 * reports both bindings so the object graph can check that they exist.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import com.oblatia.pregnancy.controller.my.MyCityController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyCityActivity$$InjectAdapter extends Binding<MyCityActivity> implements MembersInjector<MyCityActivity>, Provider<MyCityActivity> {
  private Binding<MyCityController> cityControllerBinding;
  private Binding<PregnancyActivity> parentBinding;

  public MyCityActivity$$InjectAdapter() {
    // The first key is for providing instances and the second, with the "members/" prefix, is for
    // member injection only; false marks the binding as not a singleton, so each get creates a new
    // activity.
    super("com.oblatia.pregnancy.ui.my.myprofile.MyCityActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.MyCityActivity", false, MyCityActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    cityControllerBinding = (Binding<MyCityController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.MyCityController", MyCityActivity.class, getClass().getClassLoader());
    // The parent is requested under its "members/" key, so Dagger injects the superclass's fields
    // rather than building a separate PregnancyActivity.
    parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", MyCityActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(cityControllerBinding);
    dependencies.add(parentBinding);
  }

  @Override
  public MyCityActivity get() {
    MyCityActivity result = new MyCityActivity();
    // The no-argument constructor creates the activity, and the fields are injected before it is
    // returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyCityActivity object) {
    object.myCityController = cityControllerBinding.get();
    // The subclass field is set first and the superclass's fields second; calling this before
    // attach throws a NullPointerException because both bindings are still null.
    parentBinding.injectMembers(object);
  }

}
