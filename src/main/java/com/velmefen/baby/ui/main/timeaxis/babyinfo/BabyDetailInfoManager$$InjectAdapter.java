/*
 * Supplies BabyDetailInfoManager objects to Dagger: get builds one with the no-argument
 * constructor and injectMembers hands it to the BabyTimeManager members binding, since the class
 * adds no injected fields of its own. attach must run first to fill that binding, and the false
 * singleton flag means each get returns a fresh manager.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyDetailInfoManager$$InjectAdapter extends Binding<BabyDetailInfoManager>
        implements MembersInjector<BabyDetailInfoManager>, Provider<BabyDetailInfoManager> {
    private Binding<BabyTimeManager> babyTimeManagerBinding;

    public BabyDetailInfoManager$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoManager",
                "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoManager",
                false, BabyDetailInfoManager.class);
    }

    @Override
    public void attach(Linker linker) {
        babyTimeManagerBinding = (Binding<BabyTimeManager>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager",
                BabyDetailInfoManager.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> productionBindings, Set<Binding<?>> dependentBindings) {
        // Listed as dependent rather than production because it is only used to inject members.
        dependentBindings.add(babyTimeManagerBinding);
    }

    @Override
    public BabyDetailInfoManager get() {
        BabyDetailInfoManager result = new BabyDetailInfoManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BabyDetailInfoManager object) {
        babyTimeManagerBinding.injectMembers(object);
    }

}
