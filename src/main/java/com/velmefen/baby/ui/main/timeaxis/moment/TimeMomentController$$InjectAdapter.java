package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.controller.TimeAxisController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that:
 * <ul>
 * <li>is an {@code @Singleton}.
 * <li>extends the binding for {@code TimeAxisController}.
 * <li>instantiates instances of {@code com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController}.
 * <li>requests the injected fields {@code timeMomentManager} and {@code supertype} of {@code com.velmefen.baby.controller.TimeAxisController}.
 * </ul>
 */
public final class TimeMomentController$$InjectAdapter extends Binding<TimeMomentController> implements MembersInjector<TimeMomentController>, Provider<TimeMomentController> {
  /**
   * Binding for the timeMomentManager field of the controller.
   */
  private Binding<TimeMomentManager> timeMomentManager;
  /**
   * Binding for the fields injected in the TimeAxisController superclass.
   */
  private Binding<TimeAxisController> supertype;

  public TimeMomentController$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController", "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController", true, TimeMomentController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    timeMomentManager = (Binding<TimeMomentManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentManager", TimeMomentController.class, getClass().getClassLoader());
    // The trailing flags request a members-only binding without a constructor, used to inject the
    // inherited fields.
    supertype = (Binding<TimeAxisController>) linker.requestBinding("members/com.velmefen.baby.controller.TimeAxisController", TimeMomentController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies of the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(timeMomentManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provided instance. Only the run time {@code dagger.ObjectGraph}
   * is expected to call this method.
   */
  @Override
  public TimeMomentController get() {
    TimeMomentController result = new TimeMomentController();
    // Construction is followed at once by field injection, so the instance is only used after all
    // its fields are filled.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeMomentController object) {
    // The subclass field is set first, then the superclass members are injected.
    object.timeMomentManager = timeMomentManager.get();
    supertype.injectMembers(object);
  }
}
