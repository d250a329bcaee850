/*
 * Builds and injects BabyDetailInfoController through Dagger 1's runtime binding API. The linker
 * calls attach first, which resolves the controller's own field binding and its superclass members
 * binding by key; get, create and injectMembers all read those fields, so they only work after
 * attach. create calls the no-argument constructor and then injectFields, which fills this class's
 * field and hands the same object to the BabyTimeController members binding for the inherited
 * fields. getDependencies reports both bindings as members-injection dependencies.
 */
package com.velmefen.baby.ui.main.babyinfo;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.ui.main.relative.manager.RelativeManageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyDetailInfoController$$InjectAdapter extends Binding<BabyDetailInfoController> implements MembersInjector<BabyDetailInfoController>, Provider<BabyDetailInfoController> {
    private Binding<RelativeManageManager> relativeManageManagerBinding;
    private Binding<BabyTimeController> babyTimeControllerBinding;

    @Override
    public BabyDetailInfoController get() {
        return create();
    }

    @Override
    public void injectMembers(BabyDetailInfoController babyDetailInfoController) {
        injectFields(babyDetailInfoController);
    }

    public BabyDetailInfoController$$InjectAdapter() {
        // The provide key is the class name and the members key adds the "members/" prefix; the
        // false flag marks the binding as not singleton, so each get builds a new controller.
        super("com.velmefen.baby.ui.main.babyinfo.BabyDetailInfoController", "members/com.velmefen.baby.ui.main.babyinfo.BabyDetailInfoController", false, BabyDetailInfoController.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        relativeManageManagerBinding = (Binding<RelativeManageManager>) linker.requestBinding("com.velmefen.baby.ui.main.relative.manager.RelativeManageManager", BabyDetailInfoController.class, getClass().getClassLoader());
        // This asks for the superclass's members-injection binding rather than a provider, because
        // only its fields need filling on an object that already exists.
        babyTimeControllerBinding = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.controller.BabyTimeController", BabyDetailInfoController.class, getClass().getClassLoader(), false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(relativeManageManagerBinding);
        injectMembersBindings.add(babyTimeControllerBinding);
    }

    public BabyDetailInfoController create() {
        BabyDetailInfoController result = new BabyDetailInfoController();
        injectFields(result);
        return result;
    }

    public void injectFields(BabyDetailInfoController object) {
        object.mRelativeManageManager = relativeManageManagerBinding.get();
        // Inherited fields are injected into this same instance after the subclass field is set.
        babyTimeControllerBinding.injectMembers(object);
    }

}
