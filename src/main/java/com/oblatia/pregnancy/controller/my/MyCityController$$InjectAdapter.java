/*
 * Dagger binding that builds MyCityController objects and fills their injected fields. attach must
 * run first: it resolves the MyCityManager and UserInfoManager bindings by key plus the
 * members-only binding of PregnancyController, and until then all three fields are null. get and
 * newInstance call the no-argument constructor, then injectMembers sets both manager fields and
 * passes the same object to the supertype binding so PregnancyController's injected fields are
 * filled as well.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.my.MyCityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code MyCityController} instances and injects their fields.
 */
public final class MyCityController$$InjectAdapter extends Binding<MyCityController> implements MembersInjector<MyCityController>, Provider<MyCityController> {
    private Binding<MyCityManager> myCityManagerBinding;
    private Binding<UserInfoManager> userInfoManagerBinding;
    private Binding<PregnancyController> controllerBinding;

    public MyCityController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.my.MyCityController", "members/com.oblatia.pregnancy.controller.my.MyCityController", false, MyCityController.class);
    }

    /**
     * Requests the bindings needed to inject MyCityController.
     */
    @Override
    public void attach(Linker linker) {
        myCityManagerBinding = (Binding<MyCityManager>)linker.requestBinding("com.oblatia.pregnancy.manager.my.MyCityManager", MyCityController.class, getClass().getClassLoader());
        userInfoManagerBinding = (Binding<UserInfoManager>)linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager", MyCityController.class, getClass().getClassLoader());
        // The members/ key asks only for field injection, so the supertype's fields are set on the
        // existing object and no separate PregnancyController is built.
        controllerBinding = (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MyCityController.class, getClass().getClassLoader(), false, true);
    }

    /*
    * Provides a new, injected instance of MyCityController.
    */
    @Override
    public MyCityController get() {
        return newInstance();
    }

    /**
     * Injects the fields annotated with {@code Inject} in MyCityController
     * and its supertype.
     */
    @Override
    public void injectMembers(MyCityController object) {
        object.myCityManager = myCityManagerBinding.get();
        object.userInfoManager = userInfoManagerBinding.get();
        controllerBinding.injectMembers(object);
    }

    /*
    * Collects the injectable dependencies.
    */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled because the constructor takes no arguments, and
        // getBindings is left unchanged.
        injectMembersBindings.add(myCityManagerBinding);
        injectMembersBindings.add(userInfoManagerBinding);
        injectMembersBindings.add(controllerBinding);
    }

    /*
    * Creates a MyCityController and injects its fields.
    */
    public MyCityController newInstance() {
        MyCityController result = new MyCityController();
        injectMembers(result);
        return result;
    }
}
