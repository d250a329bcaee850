/*
 * Lets Dagger create and inject AntenatalCareUserDataManager. attach resolves the
 * members-injection binding of PregnancyToolBaseManager, and getDependencies declares it to the
 * graph. get constructs the manager and runs injectMembers, which delegates to that base-class
 * binding. Because get and injectMembers use the resolved binding, attach has to be called before
 * either of them.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 关于用户产检状态的获取类(依赖注入模式)
 */
public final class AntenatalCareUserDataManager$$InjectAdapter extends Binding<AntenatalCareUserDataManager> implements MembersInjector<AntenatalCareUserDataManager>, Provider<AntenatalCareUserDataManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public AntenatalCareUserDataManager$$InjectAdapter() {
        // The false argument makes this binding non-singleton, so every get produces a new
        // instance.
        super("com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager", "members/com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager", false, AntenatalCareUserDataManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // Requests the base class's "members/" binding, which injects fields and does not
        // construct.
        baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", AntenatalCareUserDataManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(baseManagerBinding);
    }

    @Override
    public AntenatalCareUserDataManager get() {
        // The object is built first and its fields are injected afterwards, so the constructor
        // cannot rely on injected members.
        AntenatalCareUserDataManager result = new AntenatalCareUserDataManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AntenatalCareUserDataManager object) {
        baseManagerBinding.injectMembers(object);
    }

}
