package com.velmefen.baby.ui.main.timeaxis.moment.event;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that Dagger's annotation processor should generate in order to adapt
 * {@link EventDetailActivity} to a common format that can be instantiated (to satisfy requests for {@link EventDetailActivity} instances) and also
 * make sure that {@link EventDetailActivity}'s dependencies are properly injected (to
 * satisfy {@link EventDetailActivity}'s use of {@link EventDetailActivity#EventDetailActivity()}.
 * 
 */
public final class EventDetailActivity$$InjectAdapter extends Binding<EventDetailActivity>
    implements Provider<EventDetailActivity>, MembersInjector<EventDetailActivity> {
  /**
   * Binding that supplies the activity's controller field.
   */
  private Binding<TimeAxisDetailController> controllerBinding;
  private Binding<BabyActivity> activityBinding;

  public EventDetailActivity$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.event.EventDetailActivity", false, EventDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<TimeAxisDetailController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", EventDetailActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of BabyActivity, since the activity itself
    // is created by this adapter or by the system.
    activityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", EventDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are listed; the no-argument constructor needs none.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(activityBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<EventDetailActivity>}.
   */
  @Override
  public EventDetailActivity get() {
    // Direct construction is the usual path only outside the framework; a system-created activity
    // needs injectMembers called on it separately.
    EventDetailActivity result = new EventDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<EventDetailActivity>}.
   */
  @Override
  public void injectMembers(EventDetailActivity object) {
    object.controller = controllerBinding.get();
    // Superclass members are injected after the controller field; the two sets of fields are
    // disjoint.
    activityBinding.injectMembers(object);
  }

}
