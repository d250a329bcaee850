/*
 * Wires the singleton TimeAxisDetailController into a Dagger object graph. attach looks up the
 * TimeLineManager binding and the members binding of TimeMomentController, and getDependencies
 * reports both. injectMembers sets timeLineManager and then hands the object to the supertype
 * binding, which fills the inherited fields such as manager. Both binding fields stay null until
 * attach has run, so get and injectMembers depend on it having been called.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.manager.TimeLineManager;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} or {@code javax.inject.Provider} for {@code
 * com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController}.
 */
public final class TimeAxisDetailController$$InjectAdapter extends Binding<TimeAxisDetailController> implements MembersInjector<TimeAxisDetailController>, Provider<TimeAxisDetailController> {

  private Binding<TimeLineManager> timeLineManagerBinding;

  private Binding<TimeMomentController> supertypeBinding;

  public TimeAxisDetailController$$InjectAdapter() {
    // The true flag marks this binding as a singleton, which matches the @Singleton annotation on
    // the controller, so one shared instance is handed out.
    super("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", true, TimeAxisDetailController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    timeLineManagerBinding = (Binding<TimeLineManager>) linker.requestBinding("com.velmefen.baby.manager.TimeLineManager", TimeAxisDetailController.class, getClass().getClassLoader());
    // The flags false and true mean TimeMomentController need not declare injections of its own.
    supertypeBinding = (Binding<TimeMomentController>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController", TimeAxisDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(timeLineManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public TimeAxisDetailController get() {
    // The controller is created with its no-argument constructor and filled before it is returned.
    TimeAxisDetailController result = new TimeAxisDetailController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAxisDetailController object) {
    // The supertype binding runs after this field is set.
    object.timeLineManager = timeLineManagerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
