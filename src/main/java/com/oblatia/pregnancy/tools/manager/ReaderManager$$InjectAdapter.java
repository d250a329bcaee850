/*
 * Dagger binding that hands out ReaderManager. get builds it with the no-argument constructor,
 * then uses the PregnancyToolBaseManager members binding, obtained in attach, to inject the
 * inherited fields. attach has to run first, or injectMembers fails on a null binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReaderManager$$InjectAdapter extends Binding<ReaderManager> implements MembersInjector<ReaderManager>, Provider<ReaderManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public ReaderManager$$InjectAdapter() {
        // The true flag matches the @Singleton annotation on ReaderManager, so one instance is
        // shared.
        super("com.oblatia.pregnancy.tools.manager.ReaderManager", "members/com.oblatia.pregnancy.tools.manager.ReaderManager", true, ReaderManager.class);
    }

    @Override
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ReaderManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members injection is a dependency, because the constructor has no parameters.
        injectMembersBindings.add(this.baseManagerBinding);
    }

    @Override
    public ReaderManager get() {
        ReaderManager result = new ReaderManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReaderManager object) {
        this.baseManagerBinding.injectMembers(object);
    }
}
