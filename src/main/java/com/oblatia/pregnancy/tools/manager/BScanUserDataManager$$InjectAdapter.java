/*
 * Lets Dagger create BScanUserDataManager. The linker's attach call resolves the members binding
 * of PregnancyToolBaseManager, and getDependencies declares it as a members-injection dependency.
 * get constructs the manager with its no-argument constructor and runs injectMembers, which
 * delegates to the base-class binding, so attach must come first.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 使用dagger,返回管理B超相关时间数据引导操作相关的类
 */
public final class BScanUserDataManager$$InjectAdapter extends Binding<BScanUserDataManager>
        implements MembersInjector<BScanUserDataManager>, Provider<BScanUserDataManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public BScanUserDataManager$$InjectAdapter() {
        // The false argument marks the binding as non-singleton, so each request builds a new
        // manager.
        super("com.oblatia.pregnancy.tools.manager.BScanUserDataManager", "members/com.oblatia.pregnancy.tools.manager.BScanUserDataManager",
                false, BScanUserDataManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // Uses the "members/" key so the binding fills the base class's fields instead of
        // constructing an object.
        baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager",
                BScanUserDataManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(baseManagerBinding);
    }

    @Override
    public BScanUserDataManager get() {
        // The object is built first and then injected, so the constructor cannot use injected
        // fields.
        BScanUserDataManager result = new BScanUserDataManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanUserDataManager object) {
        baseManagerBinding.injectMembers(object);
    }

}
