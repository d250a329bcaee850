/*
 * Dagger binding that creates an EventPublishActivity and injects its fields. attach resolves a
 * TimeAxisPublishController binding and the BabyActivity members binding through the Linker, and
 * must run before anything else. getDependencies lists both as member-injection dependencies for
 * graph validation. get constructs the activity and calls injectMembers.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventPublishActivity$$InjectAdapter extends Binding<EventPublishActivity> implements Provider<EventPublishActivity>, MembersInjector<EventPublishActivity> {
  private Binding<TimeAxisPublishController> pubCtrl;
  private Binding<BabyActivity> supertype;

  public EventPublishActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity", "members/com.velmefen.baby.ui.main.timeaxis.edit.EventPublishActivity", false, EventPublishActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    pubCtrl = (Binding<TimeAxisPublishController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", EventPublishActivity.class, getClass().getClassLoader());
    // The members binding of BabyActivity lets the superclass's own injected fields be filled by
    // its own adapter.
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", EventPublishActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pubCtrl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventPublishActivity get() {
    EventPublishActivity result = new EventPublishActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventPublishActivity object) {
    // pubCtrl is assigned before the BabyActivity fields are injected, and each call takes a value
    // from the controller binding's get.
    object.pubCtrl = pubCtrl.get();
    supertype.injectMembers(object);
  }

}
