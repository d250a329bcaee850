package com.oblatia.pregnancy.ui.my.myprofile;

import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger 1 binding for UserSafeActivity: supplies BindController and then hands the rest of the
 * injection to PregnancyActivity's members binding.
 */
public final class UserSafeActivity$$InjectAdapter extends Binding<UserSafeActivity>
        implements Provider<UserSafeActivity>, MembersInjector<UserSafeActivity> {
    private Binding<BindController> bindControllerBinding;
    private Binding<PregnancyActivity> activityBinding;

    public UserSafeActivity$$InjectAdapter() {
        // The false argument marks the binding as not singleton, so each get() builds a new
        // instance.
        super("com.oblatia.pregnancy.ui.my.myprofile.UserSafeActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.UserSafeActivity", false, UserSafeActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        bindControllerBinding = (Binding<BindController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.BindController", UserSafeActivity.class, getClass().getClassLoader());
        // Requests only the members binding of the superclass, so its own injected fields get
        // filled.
        activityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", UserSafeActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for Provider injections.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencyBindings) {
        // Both are dependencies, not injectable bindings, since the instance is not built through
        // an @Inject constructor.
        dependencyBindings.add(bindControllerBinding);
        dependencyBindings.add(activityBinding);
    }

    /**
     * Returns a fully injected instance of the class managed by this binding.
     */
    @Override
    public UserSafeActivity get() {
        UserSafeActivity result = new UserSafeActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance, and
     * its supertypes.
     */
    @Override
    public void injectMembers(UserSafeActivity object) {
        object.bindController = bindControllerBinding.get();
        // The subclass field is set before the supertype's members are injected.
        activityBinding.injectMembers(object);
    }

}
