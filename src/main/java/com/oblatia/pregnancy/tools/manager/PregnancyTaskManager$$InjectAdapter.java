/*
 * Dagger binding for PregnancyTaskManager. get creates an instance with the no-argument
 * constructor and injects the members inherited from PregnancyToolBaseManager by delegating to
 * that class's members binding. baseManagerBinding is set in attach, so the linker has to call
 * attach before get or injectMembers can work.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyTaskManager$$InjectAdapter extends Binding<PregnancyTaskManager> implements MembersInjector<PregnancyTaskManager>, Provider<PregnancyTaskManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public PregnancyTaskManager$$InjectAdapter() {
        // The false flag means this binding is not a singleton, so each get returns a new manager.
        super("com.oblatia.pregnancy.tools.manager.PregnancyTaskManager", "members/com.oblatia.pregnancy.tools.manager.PregnancyTaskManager", false, PregnancyTaskManager.class);
    }

    @Override
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", PregnancyTaskManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing is added to getBindings, because construction itself needs no injected
        // arguments.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    @Override
    public PregnancyTaskManager get() {
        PregnancyTaskManager result = new PregnancyTaskManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregnancyTaskManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
