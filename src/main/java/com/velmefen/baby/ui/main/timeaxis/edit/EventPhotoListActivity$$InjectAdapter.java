/*
 * Dagger binding that creates an EventPhotoListActivity and fills its injected fields. attach must
 * run first: it asks the Linker for the TimeAxisPublishController binding and the BabyActivity
 * members binding. getDependencies then reports both as member-injection dependencies, so the
 * graph can check and link them. get builds a new instance and passes it to injectMembers.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventPhotoListActivity$$InjectAdapter extends Binding<EventPhotoListActivity> implements Provider<EventPhotoListActivity>, MembersInjector<EventPhotoListActivity> {
  private Binding<TimeAxisPublishController> controller;
  private Binding<BabyActivity> supertype;

  public EventPhotoListActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.edit.EventPhotoListActivity", "members/com.velmefen.baby.ui.main.timeaxis.edit.EventPhotoListActivity", false, EventPhotoListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<TimeAxisPublishController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", EventPhotoListActivity.class, getClass().getClassLoader());
    // The members binding of BabyActivity lets the superclass's own injected fields be filled by
    // its own adapter instead of here.
    supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", EventPhotoListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventPhotoListActivity get() {
    EventPhotoListActivity result = new EventPhotoListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventPhotoListActivity object) {
    // This class's field is set first, then injection is delegated up to BabyActivity for the
    // inherited fields.
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
