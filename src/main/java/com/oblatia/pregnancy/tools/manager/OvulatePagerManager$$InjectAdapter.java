/*
 * Supplies OvulatePagerManager instances to the Dagger object graph. get builds one with the
 * no-argument constructor, then fills in the members declared on PregnancyToolBaseManager through
 * that class's members binding. attach must run before get or injectMembers, because both use
 * baseManagerBinding, which stays null until then.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerManager$$InjectAdapter extends Binding<OvulatePagerManager> implements MembersInjector<OvulatePagerManager>, Provider<OvulatePagerManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public OvulatePagerManager$$InjectAdapter() {
        // The false flag asks for a new instance on every get, unlike the ReaderManager binding,
        // which passes true.
        super("com.oblatia.pregnancy.tools.manager.OvulatePagerManager", "members/com.oblatia.pregnancy.tools.manager.OvulatePagerManager", false, OvulatePagerManager.class);
    }

    @Override
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", OvulatePagerManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only a members-injection dependency is reported, because the constructor takes no
        // arguments.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    @Override
    public OvulatePagerManager get() {
        OvulatePagerManager result = new OvulatePagerManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OvulatePagerManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
