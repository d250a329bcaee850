/*
 * Creates BabyDetailInfoController objects for Dagger and fills their injected state in two steps:
 * the class's own babyDetailInfoManager field is set from that type's provider, then the
 * BabyTimeController members binding injects the inherited fields. attach resolves both bindings
 * and must run before get or injectMembers. Because the singleton flag is false, each get call
 * returns a new controller.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyDetailInfoController$$InjectAdapter extends Binding<BabyDetailInfoController>
        implements MembersInjector<BabyDetailInfoController>, Provider<BabyDetailInfoController> {
    private Binding<BabyDetailInfoManager> babyDetailInfoManagerBinding;
    private Binding<BabyTimeController> babyTimeControllerBinding;

    public BabyDetailInfoController$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoController",
                "members/com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoController",
                false, BabyDetailInfoController.class);
    }

    @Override
    public void attach(Linker linker) {
        // Requested by its provide key, so get on this binding supplies a complete
        // BabyDetailInfoManager built and injected by its own adapter.
        babyDetailInfoManagerBinding = (Binding<BabyDetailInfoManager>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.babyinfo.BabyDetailInfoManager",
                BabyDetailInfoController.class,
                getClass().getClassLoader());
        // The members/ key asks only for the supertype's field injection, not for a way to
        // construct a BabyTimeController.
        babyTimeControllerBinding = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.common.BabyTimeController",
                BabyDetailInfoController.class,
                getClass().getClassLoader(),
                false,
                true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> productionBindings, Set<Binding<?>> dependentBindings) {
        dependentBindings.add(babyDetailInfoManagerBinding);
        dependentBindings.add(babyTimeControllerBinding);
    }

    @Override
    public BabyDetailInfoController get() {
        BabyDetailInfoController result = new BabyDetailInfoController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BabyDetailInfoController object) {
        object.babyDetailInfoManager = babyDetailInfoManagerBinding.get();
        babyTimeControllerBinding.injectMembers(object);
    }

}
