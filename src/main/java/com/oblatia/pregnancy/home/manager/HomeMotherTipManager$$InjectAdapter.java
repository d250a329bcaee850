/*
 * Dagger binding that produces HomeMotherTipManager instances. get calls the no-argument
 * constructor and then injectMembers, which delegates entirely to the PregnancyHomeBaseManager
 * members binding obtained in attach, so attach must have run before either is used.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeMotherTipManager$$InjectAdapter extends Binding<HomeMotherTipManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public HomeMotherTipManager$$InjectAdapter() {
        // The provider key and members key both name HomeMotherTipManager; the false flag means no
        // singleton, so each get yields a new object.
        super("com.oblatia.pregnancy.home.manager.HomeMotherTipManager", "members/com.oblatia.pregnancy.home.manager.HomeMotherTipManager", false, HomeMotherTipManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", HomeMotherTipManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Recorded as a member-injection dependency only, because the constructor takes no
        // parameters.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public HomeMotherTipManager get() {
        HomeMotherTipManager homeMotherTipManager = new HomeMotherTipManager();
        injectMembers(homeMotherTipManager);
        return homeMotherTipManager;
    }

    public void injectMembers(HomeMotherTipManager homeMotherTipManager) {
        this.baseManagerBinding.injectMembers(homeMotherTipManager);
    }
}
