/*
 * Dagger binding that lets the object graph create and member-inject OblatiaStatisticalManager.
 * attach looks up the superclass members binding; get builds an instance with the no-argument
 * constructor and hands injection to that binding. attach must run before get or injectMembers,
 * because both read the field it sets.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OblatiaStatisticalManager$$InjectAdapter extends Binding<OblatiaStatisticalManager> implements
        MembersInjector<OblatiaStatisticalManager>, Provider<OblatiaStatisticalManager> {
    /**
     * Members binding for PregnancyToolBaseManager. OblatiaStatisticalManager declares no injected
     * fields of its own, so all of its field injection goes through this binding.
     */
    private Binding<PregnancyToolBaseManager> pregnancyToolBaseManagerBinding;

    public OblatiaStatisticalManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager",
                "members/com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager", true,
                OblatiaStatisticalManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // The binding is requested by its members key, so only field injection of the superclass
        // is needed, not a provided instance.
        pregnancyToolBaseManagerBinding = (Binding<PregnancyToolBaseManager>) linker
                .requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager",
                        OblatiaStatisticalManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(pregnancyToolBaseManagerBinding);
    }

    @Override
    public OblatiaStatisticalManager get() {
        OblatiaStatisticalManager result = new OblatiaStatisticalManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OblatiaStatisticalManager object) {
        pregnancyToolBaseManagerBinding.injectMembers(object);
    }

}
