/*
 * Dagger binding that creates a ContactWayActivity and fills its injected fields. attach asks the
 * Linker for two bindings: the controller, and the members binding of PregnancyActivity.
 * getDependencies reports both of them. get builds the activity with its no-argument constructor
 * and passes it to injectMembers. That method sets contactWayController and then hands the object
 * to the superclass binding. attach has to run before get or injectMembers, because both binding
 * fields stay null until it does.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import com.oblatia.pregnancy.controller.my.ContactWayController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactWayActivity$$InjectAdapter extends Binding<ContactWayActivity>
    implements Provider<ContactWayActivity>, MembersInjector<ContactWayActivity> {
  private Binding<ContactWayController> controllerBinding;
  private Binding<PregnancyActivity> activityBinding;

  public ContactWayActivity$$InjectAdapter() {
    // The two keys are the provider key and the "members/" key for the same class, and false marks
    // the binding as not a singleton.
    super("com.oblatia.pregnancy.ui.my.myprofile.ContactWayActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.ContactWayActivity", false, ContactWayActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ContactWayController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.ContactWayController", ContactWayActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for PregnancyActivity's field injection, not for a way to
    // construct it, since this object is the instance being filled.
    activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", ContactWayActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set and none into the get set, because the constructor
    // takes no injected arguments.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  @Override
  public ContactWayActivity get() {
    ContactWayActivity result = new ContactWayActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContactWayActivity object) {
    object.contactWayController = controllerBinding.get();
    // The superclass fields are injected after this class's own field.
    activityBinding.injectMembers(object);
  }

}
