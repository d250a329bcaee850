/*
 * Lets Dagger 1's linker create and field-inject MyProfileActivity. attach resolves one binding
 * per injected controller plus the members binding of PregnancyActivity. getDependencies reports
 * those bindings for graph checking, and get and injectMembers then read them. attach has to run
 * before any other method, because the binding fields stay null until it does.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import com.velmefen.baby.controller.TimeAxisCommonController;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.controller.my.MyProfileController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyProfileActivity$$InjectAdapter extends Binding<MyProfileActivity> implements MembersInjector<MyProfileActivity>, Provider<MyProfileActivity> {
    private Binding<MyProfileController> myProfileController;
    private Binding<MineFragementController> mineFragementController;
    private Binding<PregnancyActivity> super_mPregnancyActivity;
    private Binding<TimeAxisCommonController> timeAxisCommonController;
    private Binding<UserAvatarController> userAvatarController;

    /**
     * Registers both the provide key and the members/ key for the activity. The false singleton
     * flag means each get call builds a new activity.
     */
    public MyProfileActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity", false, MyProfileActivity.class);
    }

    public void attach(Linker linker) {
        this.myProfileController = (Binding) linker.requestBinding("com.oblatia.pregnancy.controller.my.MyProfileController", MyProfileActivity.class, getClass().getClassLoader());
        this.timeAxisCommonController = (Binding) linker.requestBinding("com.velmefen.baby.controller.TimeAxisCommonController", MyProfileActivity.class, getClass().getClassLoader());
        this.userAvatarController = (Binding) linker.requestBinding("com.oblatia.pregnancy.controller.my.UserAvatarController", MyProfileActivity.class, getClass().getClassLoader());
        this.mineFragementController = (Binding) linker.requestBinding("com.oblatia.pregnancy.controller.my.MineFragementController", MyProfileActivity.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the superclass, not for a way to
        // construct it, so PregnancyActivity's own injected fields come from its own adapter.
        this.super_mPregnancyActivity = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", MyProfileActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * All five bindings go into injectMembersBindings because the activity takes nothing through
     * its constructor; getBindings is left untouched.
     */
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.myProfileController);
        injectMembersBindings.add(this.timeAxisCommonController);
        injectMembersBindings.add(this.userAvatarController);
        injectMembersBindings.add(this.mineFragementController);
        injectMembersBindings.add(this.super_mPregnancyActivity);
    }

    public MyProfileActivity get() {
        MyProfileActivity result = new MyProfileActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(MyProfileActivity object) {
        object.myProfileController = this.myProfileController.get();
        object.timeAxisCommonController = this.timeAxisCommonController.get();
        object.userAvatarController = this.userAvatarController.get();
        object.mineFragementController = this.mineFragementController.get();
        // Superclass fields are injected last, after this class's four controller fields are
        // assigned from their bindings.
        this.super_mPregnancyActivity.injectMembers(object);
    }
}
