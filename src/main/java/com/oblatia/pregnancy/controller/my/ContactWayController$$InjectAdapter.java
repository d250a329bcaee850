/*
 * Supplies ContactWayController instances to a Dagger 1 object graph. attach resolves bindings for
 * ContactWayManager and the PregnancyController members, and get builds the controller with its
 * no-argument constructor and then injects it. Field injection sets contactWayManager first and
 * then hands the object to the superclass members binding.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.ContactWayManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContactWayController$$InjectAdapter extends Binding<ContactWayController> implements MembersInjector<ContactWayController>, Provider<ContactWayController> {

  private Binding<ContactWayManager> contactWayManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  public ContactWayController$$InjectAdapter() {
    // The true flag registers a singleton binding, matching @Singleton on the class.
    super("com.oblatia.pregnancy.controller.my.ContactWayController", "members/com.oblatia.pregnancy.controller.my.ContactWayController", true, ContactWayController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    contactWayManagerBinding = (Binding<ContactWayManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.ContactWayManager", ContactWayController.class, getClass().getClassLoader());
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ContactWayController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are listed, because construction takes no dependencies.
    injectMembersBindings.add(contactWayManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public void injectMembers(ContactWayController object) {
    // The bindings stay null until attach has run, so this must not be called before linking.
    object.contactWayManager = contactWayManagerBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }

  @Override
  public ContactWayController get() {
    ContactWayController result = new ContactWayController();
    injectMembers(result);
    return result;
  }

}
