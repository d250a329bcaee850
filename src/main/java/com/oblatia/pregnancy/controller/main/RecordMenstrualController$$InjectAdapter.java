/*
 * Builds and fills RecordMenstrualController instances for the Dagger 1 object graph. The linker
 * first calls attach, which looks up bindings by key for the two manager fields and for
 * PregnancyController's members. get and injectMembers then read from those bindings, so attach
 * must run before either of them, or the binding fields are still null. get creates a new
 * controller on every call and injects it, filling this class's fields before handing the object
 * to the parent's member binding.
 */
package com.oblatia.pregnancy.controller.main;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;
import com.oblatia.pregnancy.manager.tools.OvulatePagerManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager to resolve {@link com.oblatia.pregnancy.controller.main.RecordMenstrualController} instances.
 */

  public final class RecordMenstrualController$$InjectAdapter extends Binding<RecordMenstrualController> implements Provider<RecordMenstrualController>, MembersInjector<RecordMenstrualController> {
    private Binding<MenstrualTimeManager> menstrualTimeManagerBinding;
    private Binding<OvulatePagerManager> ovulatePagerManagerBinding;
    private Binding<PregnancyController> parentBinding;

    /**
     * Passes the provide key, the members key, false so instances are not kept as singletons, and
     * the class that required the binding.
     */
    public RecordMenstrualController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.main.RecordMenstrualController",
              "members/com.oblatia.pregnancy.controller.main.RecordMenstrualController",
                  false,
              RecordMenstrualController.class);
  }

    @Override
    public void attach(Linker linker) {
    menstrualTimeManagerBinding =
        (Binding<MenstrualTimeManager>)linker.requestBinding(
            "com.oblatia.pregnancy.manager.tools.MenstrualTimeManager", RecordMenstrualController.class, getClass().getClassLoader());
    ovulatePagerManagerBinding =
        (Binding<OvulatePagerManager>)linker.requestBinding(
            "com.oblatia.pregnancy.manager.tools.OvulatePagerManager", RecordMenstrualController.class, getClass().getClassLoader());
            // Uses a members-only key, so only PregnancyController's injected fields are reused,
            // not a way to construct one.
            parentBinding =
            (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", RecordMenstrualController.class, getClass().getClassLoader(), false, true);
  }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    // All three are field dependencies; the first set stays empty because the controller is built
    // with its no-argument constructor.
    injectFieldsBindings.add(menstrualTimeManagerBinding);
    injectFieldsBindings.add(ovulatePagerManagerBinding);
    injectFieldsBindings.add(parentBinding);
  }

  @Override
  public RecordMenstrualController get() {
    RecordMenstrualController result = new RecordMenstrualController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecordMenstrualController object) {
    object.menstrualTimeManager = menstrualTimeManagerBinding.get();
    object.ovulatePagerManager = ovulatePagerManagerBinding.get();
    parentBinding.injectMembers(object);
  }

}
