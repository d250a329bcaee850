/*
 * Provides and field-injects MyNotifyActivity for Dagger 1. attach asks the Linker for bindings of
 * MyNotifyController, JumperUtil and the members of PregnancyActivity, and getDependencies reports
 * those three. injectActivity fills the activity's two fields and then hands the object to the
 * superclass binding. attach must run before get or injectMembers, because the three binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.ui.msg;

import com.oblatia.pregnancy.controller.my.MyNotifyController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyNotifyActivity$$InjectAdapter extends Binding implements MembersInjector, Provider {
    private Binding<MyNotifyController> controller;
    private Binding<JumperUtil> jumperUtil;
    private Binding<PregnancyActivity> supertype;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectActivity((MyNotifyActivity) object);
    }

    public MyNotifyActivity$$InjectAdapter() {
        // Registers the provide key and the "members/" key for the activity class, as a
        // non-singleton binding.
        super("com.oblatia.pregnancy.ui.msg.MyNotifyActivity", "members/com.oblatia.pregnancy.ui.msg.MyNotifyActivity", false, MyNotifyActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<MyNotifyController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.MyNotifyController", MyNotifyActivity.class, getClass().getClassLoader());
        jumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", MyNotifyActivity.class, getClass().getClassLoader());
        // Requested under the "members/" key, so only the superclass's field injection is bound,
        // not its construction.
        supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", MyNotifyActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set dependencies, Set injectMembersBindings) {
        // All three go into the members set and none into the first set, because construction uses
        // a no-argument constructor and needs nothing injected.
        injectMembersBindings.add(controller);
        injectMembersBindings.add(jumperUtil);
        injectMembersBindings.add(supertype);
    }

    public MyNotifyActivity createInstance() {
        MyNotifyActivity result = new MyNotifyActivity();
        injectActivity(result);
        return result;
    }

    public void injectActivity(MyNotifyActivity object) {
        object.controller = controller.get();
        object.jumperUtil = jumperUtil.get();
        // Superclass fields are injected after this class's own two fields.
        supertype.injectMembers(object);
    }
}
