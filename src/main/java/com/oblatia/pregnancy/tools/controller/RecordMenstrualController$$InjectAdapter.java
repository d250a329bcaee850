/*
 * A Dagger 1 binding that builds RecordMenstrualController instances and injects their fields. The
 * linker calls attach to look up, by key string, the two Lazy manager bindings and the members
 * binding of PregnancyToolBaseController. getDependencies reports those bindings so the object
 * graph can be checked. get constructs the controller with its no-arg constructor and then calls
 * injectMembers, which sets both Lazy fields and hands the rest to the base controller's member
 * injection. attach has to run before get or injectMembers, because the binding fields stay null
 * until then.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.OvulatePagerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.Injector} for {@link RecordMenstrualController}.
 */
public final class RecordMenstrualController$$InjectAdapter extends Binding<RecordMenstrualController> implements MembersInjector<RecordMenstrualController>, Provider<RecordMenstrualController> {
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManagerBinding;
  private Binding<Lazy<OvulatePagerManager>> ovulatePagerManagerBinding;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  /** Creates a binding for {@code @Inject} annotated constructors and members. */
  public RecordMenstrualController$$InjectAdapter() {
    // The arguments are the provide key, the members key, a singleton flag and the class that
    // needs the binding; with the flag false, each get returns a new controller.
    super("com.oblatia.pregnancy.tools.controller.RecordMenstrualController", "members/com.oblatia.pregnancy.tools.controller.RecordMenstrualController", false, RecordMenstrualController.class);
  }

  /** Links dependencies of this binding. */
  @Override
  public void attach(Linker linker) {
    menstrualTimeManagerBinding = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", RecordMenstrualController.class, getClass().getClassLoader());
    ovulatePagerManagerBinding = (Binding<Lazy<OvulatePagerManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OvulatePagerManager>", RecordMenstrualController.class, getClass().getClassLoader());
    // The "members/" key asks only for injection of the superclass's fields, not for a provider
    // that constructs a PregnancyToolBaseController.
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", RecordMenstrualController.class, getClass().getClassLoader(), false, true);
  }

  /** Adds transitive dependencies. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into injectMembersBindings and none into getBindings, since
    // construction itself needs no dependencies and every value is used during member injection.
    injectMembersBindings.add(menstrualTimeManagerBinding);
    injectMembersBindings.add(ovulatePagerManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public RecordMenstrualController get() {
    RecordMenstrualController result = new RecordMenstrualController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecordMenstrualController object) {
    // Each field receives a Lazy wrapper, so the manager behind it is only obtained when the
    // controller first calls get() on it.
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    object.ovulatePagerManager = ovulatePagerManagerBinding.get();
    // The base class fields are injected last, after this class's own fields are set.
    baseControllerBinding.injectMembers(object);
  }

}
