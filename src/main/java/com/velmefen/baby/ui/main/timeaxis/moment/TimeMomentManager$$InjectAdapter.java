package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.manager.TimeLineManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that:
 * <ul>
 * <li>is an {@code @Singleton}.
 * <li>extends the binding for {@code TimeLineManager}.
 * <li>instantiates instances of {@code com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentManager}.
 * <li>requests the injected fields {@code supertype} of {@code com.velmefen.baby.manager.TimeLineManager}.
 * </ul>
 */
public final class TimeMomentManager$$InjectAdapter extends Binding<TimeMomentManager> implements MembersInjector<TimeMomentManager>, Provider<TimeMomentManager> {
  /**
   * Binding for the members injected in the TimeLineManager superclass, such as the DAO used for
   * saving.
   */
  private Binding<TimeLineManager> supertype;

  public TimeMomentManager$$InjectAdapter() {
    // The third argument marks this binding as a singleton, matching @Singleton on the class.
    super("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentManager", "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentManager", true, TimeMomentManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The members-only binding for the superclass injects its fields without constructing a
    // TimeLineManager.
    supertype = (Binding<TimeLineManager>) linker.requestBinding("members/com.velmefen.baby.manager.TimeLineManager", TimeMomentManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies of the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provided instance. Only the run time {@code dagger.ObjectGraph}
   * is expected to call this method.
   */
  @Override
  public TimeMomentManager get() {
    // The no-arg constructor is used first, then the superclass fields are injected; the manager
    // needs those fields before any database call.
    TimeMomentManager result = new TimeMomentManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeMomentManager object) {
    supertype.injectMembers(object);
  }
}
