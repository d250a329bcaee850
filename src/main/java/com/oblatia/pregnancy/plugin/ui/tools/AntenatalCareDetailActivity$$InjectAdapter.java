/*
 * Lets Dagger build and fill an AntenatalCareDetailActivity. attach resolves bindings for the two
 * controllers and for the PregnancyActivity members. injectMembers copies the controller instances
 * into the activity's fields and then runs the superclass member injection, while get creates a
 * new activity and injects it. attach must run before injectMembers or get, since both read the
 * bindings it sets.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding class for Fields and Constructs injection
 * */
public final class AntenatalCareDetailActivity$$InjectAdapter extends Binding<AntenatalCareDetailActivity> implements MembersInjector<AntenatalCareDetailActivity>, Provider<AntenatalCareDetailActivity> {
    /**
     * Null until attach runs; filled from the linker by key.
     */
    private Binding<AntenatalCareDetailController> controllerBinding;
    private Binding<AntenatalCareController> careBinding;
    private Binding<PregnancyActivity> activityBinding;

    public AntenatalCareDetailActivity$$InjectAdapter() {
        // Registers under both the provider key and the members key of the activity class; false
        // means the activity is not kept as a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareDetailActivity", false, AntenatalCareDetailActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<AntenatalCareDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", AntenatalCareDetailActivity.class, getClass().getClassLoader());
        careBinding = (Binding<AntenatalCareController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AntenatalCareController", AntenatalCareDetailActivity.class, getClass().getClassLoader());
        // The members key asks only for the superclass's field injection, not for a way to
        // construct a PregnancyActivity.
        activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", AntenatalCareDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(AntenatalCareDetailActivity object) {
        object.controller = controllerBinding.get();
        object.antenatalCareController = careBinding.get();
        // Fills the fields declared in PregnancyActivity on the same object, after this class's
        // own two fields.
        activityBinding.injectMembers(object);
    }

    @Override
    public AntenatalCareDetailActivity get() {
        AntenatalCareDetailActivity result = new AntenatalCareDetailActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are members-injection dependencies; nothing goes into getBindings because get
        // builds the activity with its no-argument constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(careBinding);
        injectMembersBindings.add(activityBinding);
    }
}
