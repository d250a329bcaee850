/*
 * Dagger binding that builds HomeFeedsManager with its no-argument constructor and then fills its
 * inherited members. attach must run before get or injectMembers, because both read the superclass
 * members binding that attach stores in baseManagerBinding.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeFeedsManager$$InjectAdapter extends Binding<HomeFeedsManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public HomeFeedsManager$$InjectAdapter() {
        // The first key is the provider key and the second is the members key; false marks the
        // binding as unscoped, so each get call returns a new HomeFeedsManager.
        super("com.oblatia.pregnancy.home.manager.HomeFeedsManager", "members/com.oblatia.pregnancy.home.manager.HomeFeedsManager", false, HomeFeedsManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", HomeFeedsManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // The superclass binding goes only into the second set, the member-injection dependencies,
        // because the constructor takes no arguments.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public HomeFeedsManager get() {
        HomeFeedsManager homeFeedsManager = new HomeFeedsManager();
        injectMembers(homeFeedsManager);
        return homeFeedsManager;
    }

    public void injectMembers(HomeFeedsManager homeFeedsManager) {
        this.baseManagerBinding.injectMembers(homeFeedsManager);
    }
}
