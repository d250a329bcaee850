/*
 * Lets Dagger 1 create and fill MyProfileController without reflection. attach must run first to
 * resolve the four bindings. get then calls the no-argument constructor and passes the instance to
 * injectMembers. injectMembers sets the three Lazy manager fields and leaves the inherited fields
 * to the PregnancyController members binding.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyProfileController$$InjectAdapter extends Binding<MyProfileController> implements MembersInjector<MyProfileController>, Provider<MyProfileController> {
    private Binding<Lazy<MyProfileManager>> lazyMyProfileManager;
    private Binding<Lazy<UserBizManager>> lazyUserBizManager;
    private Binding<Lazy<UserInfoManager>> lazyUserInfoManager;
    private Binding<PregnancyController> pregnancyControllerBinding;

    public MyProfileController$$InjectAdapter() {
        // The provide key and members key name the same class, and the false flag marks the
        // binding as not a singleton, so each get() returns a new controller.
        super("com.oblatia.pregnancy.controller.my.MyProfileController", "members/com.oblatia.pregnancy.controller.my.MyProfileController", false, MyProfileController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.lazyMyProfileManager = (Binding<Lazy<MyProfileManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.MyProfileManager>", MyProfileController.class, getClass().getClassLoader());
        this.lazyUserBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", MyProfileController.class, getClass().getClassLoader());
        this.lazyUserInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", MyProfileController.class, getClass().getClassLoader());
        // The members/ key asks only for PregnancyController's field injection, not for a way to
        // construct it, because the instance already exists when this binding is used.
        this.pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MyProfileController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Everything goes into the second set because these bindings are needed only for member
        // injection; the constructor takes no arguments, so the first set gets nothing.
        set2.add(this.lazyMyProfileManager);
        set2.add(this.lazyUserBizManager);
        set2.add(this.lazyUserInfoManager);
        set2.add(this.pregnancyControllerBinding);
    }

    @Override
    public MyProfileController get() {
        MyProfileController result = new MyProfileController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyProfileController object) {
        // Each binding yields a Lazy wrapper, so no manager is built until the controller calls
        // get() on the field.
        object.myProfileManager = this.lazyMyProfileManager.get();
        object.userBizManager = this.lazyUserBizManager.get();
        object.userInfoManager = this.lazyUserInfoManager.get();
        // Superclass fields are filled last, by the parent class's own members binding.
        this.pregnancyControllerBinding.injectMembers(object);
    }
}
