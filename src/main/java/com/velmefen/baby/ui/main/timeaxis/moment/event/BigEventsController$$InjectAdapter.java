package com.velmefen.baby.ui.main.timeaxis.moment.event;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.manager.TimeAxisManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that Dagger's annotation processor should generate in order to adapt
 * {@link BigEventsController} to a common format that can be instantiated (to satisfy requests for {@link BigEventsController} instances) and also
 * make sure that {@link BigEventsController}'s dependencies are properly injected (to
 * satisfy {@link BigEventsController}'s use of {@link BigEventsController#BigEventsController()}.
 * 
 */
public final class BigEventsController$$InjectAdapter extends Binding<BigEventsController>
    implements Provider<BigEventsController>, MembersInjector<BigEventsController> {
  /**
   * Dagger binding for the TimeAxisManager field; null until attach runs.
   */
  private Binding<TimeAxisManager> axisManagerBinding;
  private Binding<TimeAxisController> controllerBinding;

  public BigEventsController$$InjectAdapter() {
    super("com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventsController", "members/com.velmefen.baby.ui.main.timeaxis.moment.event.BigEventsController", false, BigEventsController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    axisManagerBinding = (Binding<TimeAxisManager>) linker.requestBinding("com.velmefen.baby.manager.TimeAxisManager", BigEventsController.class, getClass().getClassLoader());
    // The "members/" key with the trailing flags requests injection of the superclass fields only,
    // not construction of a TimeAxisController.
    controllerBinding = (Binding<TimeAxisController>) linker.requestBinding("members/com.velmefen.baby.controller.TimeAxisController", BigEventsController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member-injection dependencies because the constructor takes no arguments.
    injectMembersBindings.add(axisManagerBinding);
    injectMembersBindings.add(controllerBinding);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<BigEventsController>}.
   */
  @Override
  public BigEventsController get() {
    BigEventsController result = new BigEventsController();
    // The instance is fully injected before it is returned, so axisManager is never null after
    // get.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<BigEventsController>}.
   */
  @Override
  public void injectMembers(BigEventsController object) {
    object.axisManager = axisManagerBinding.get();
    // Superclass fields are injected after this class's field; each writes distinct fields, so the
    // order does not change the result.
    controllerBinding.injectMembers(object);
  }

}
