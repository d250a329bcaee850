package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that creates {@link ContactWayManager} and injects the members of its
 * {@link PregnancyManager} supertype.
 */
public final class ContactWayManager$$InjectAdapter extends Binding<ContactWayManager> implements
        MembersInjector<ContactWayManager>, Provider<ContactWayManager> {
    /**
     * Members injection binding of the {@link PregnancyManager} supertype.
     */
    private Binding<PregnancyManager> pregnancyManagerBinding;

    @Override
    public ContactWayManager get() {
        // Each call builds a fresh instance; this binding does no caching of its own.
        return createInstance();
    }

    @Override
    public void injectMembers(ContactWayManager object) {
        injectInstance(object);
    }

    public ContactWayManager$$InjectAdapter() {
        // The false flag marks this binding as not a singleton; the "members/" key names the
        // members-injection binding.
        super("com.oblatia.pregnancy.manager.my.ContactWayManager",
                "members/com.oblatia.pregnancy.manager.my.ContactWayManager", false,
                ContactWayManager.class);
    }

    /**
     * Requests the members binding of the supertype.
     *
     * @param linker containing the bindings we'll need to inject our dependencies
     */
    @Override
    public void attach(Linker linker) {
        // Must run before injectInstance, which dereferences this field.
        pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding(
                "members/com.oblatia.pregnancy.manager.PregnancyManager",
                ContactWayManager.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    /**
     * Adds the supertype binding to the members injection dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> bindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Only the supertype members are a dependency; the constructor takes no arguments, so the
        // first set stays untouched.
        injectMembersBindings.add(pregnancyManagerBinding);
    }

    /**
     * Creates a new {@code ContactWayManager} and injects its members.
     *
     * @return newly created instance of {@code ContactWayManager}.
     */
    public ContactWayManager createInstance() {
        ContactWayManager result = new ContactWayManager();
        // Supertype fields are injected after construction, so the constructor itself cannot use
        // them.
        injectInstance(result);
        return result;
    }

    /**
     * Injects the supertype's members into the given instance.
     *
     * @param instance that has dependencies that need to be injected.
     */
    public void injectInstance(ContactWayManager instance) {
        pregnancyManagerBinding.injectMembers(instance);
    }
}
