/*
 * Lets Dagger create BScanManager. attach looks up the members binding of
 * PregnancyToolBaseManager, and getDependencies lists it. get calls the constructor and then
 * injectMembers, which passes the object to that binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanManager$$InjectAdapter extends Binding<BScanManager> implements MembersInjector<BScanManager>, Provider<BScanManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public BScanManager$$InjectAdapter() {
        // isSingleton is false, so each get call constructs a separate BScanManager.
        super("com.oblatia.pregnancy.tools.manager.BScanManager", "members/com.oblatia.pregnancy.tools.manager.BScanManager", false, BScanManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // Must run before get or injectMembers, because both dereference the binding stored here.
        baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", BScanManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(baseManagerBinding);
    }

    @Override
    public BScanManager get() {
        // Construction comes first and field injection second.
        BScanManager result = new BScanManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanManager object) {
        baseManagerBinding.injectMembers(object);
    }

}
