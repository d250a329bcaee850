package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.LocalAccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code LocalAccountController} instances and injects their fields.
 */
public final class LocalAccountController$$InjectAdapter extends Binding<LocalAccountController> implements MembersInjector<LocalAccountController>, Provider<LocalAccountController> {
    /**
     * Filled in attach(); must be linked before get() or injectMembers() runs.
     */
    private Binding<LocalAccountManager> managerBinding;
    private Binding<PregnancyController> controllerBinding;

    public LocalAccountController$$InjectAdapter() {
        // The second key carries the "members/" prefix so this binding can also serve members-only
        // injection requests.
        super("com.oblatia.pregnancy.controller.my.LocalAccountController", "members/com.oblatia.pregnancy.controller.my.LocalAccountController", false, LocalAccountController.class);
    }

    /**
     * Requests the bindings needed to inject LocalAccountController.
     */
    @Override
    public void attach(Linker linker) {
        managerBinding = (Binding<LocalAccountManager>)linker.requestBinding("com.oblatia.pregnancy.manager.my.LocalAccountManager", LocalAccountController.class, getClass().getClassLoader());
        // Requested as a members binding of the supertype so its injected fields are filled too;
        // the trailing flags mark it as not a singleton and as library-provided.
        controllerBinding = (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", LocalAccountController.class, getClass().getClassLoader(), false, true);
    }

    /*
    * Provides a new, injected instance of LocalAccountController.
    */
    @Override
    public LocalAccountController get() {
        // Each call builds a fresh controller; no instance is cached here.
        return newInstance();
    }

    /**
     * Injects the fields annotated with {@code Inject} in LocalAccountController
     * and its supertype.
     */
    @Override
    public void injectMembers(LocalAccountController object) {
        object.manager = managerBinding.get();
        // Supertype fields are injected after this class's own field, so supertype injection
        // cannot see a null manager.
        controllerBinding.injectMembers(object);
    }

    /*
    * Collects the injectable dependencies.
    */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go only into the members set because construction itself needs no
        // arguments.
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(controllerBinding);
    }

    /*
    * Creates a LocalAccountController and injects its fields.
    */
    public LocalAccountController newInstance() {
        LocalAccountController result = new LocalAccountController();
        // The constructor takes no arguments, so every dependency arrives through field injection
        // after construction.
        injectMembers(result);
        return result;
    }
}
