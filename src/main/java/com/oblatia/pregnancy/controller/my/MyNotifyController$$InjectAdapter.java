/*
 * Dagger binding for MyNotifyController. attach looks up the MessageManager binding and the
 * PregnancyController members binding. get builds an instance with the no-argument constructor and
 * then injects it. The false flag in the constructor marks the binding as not a singleton, and get
 * itself always constructs a new controller.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyNotifyController$$InjectAdapter extends Binding<MyNotifyController> implements MembersInjector<MyNotifyController>, Provider<MyNotifyController> {
    private Binding<MessageManager> messageManager;
    private Binding<PregnancyController> supertype;

    public MyNotifyController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.my.MyNotifyController", "members/com.oblatia.pregnancy.controller.my.MyNotifyController", false, MyNotifyController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.messageManager = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.MessageManager", MyNotifyController.class, getClass().getClassLoader());
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MyNotifyController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.messageManager);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public MyNotifyController get() {
        MyNotifyController result = new MyNotifyController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyNotifyController object) {
        object.messageManager = this.messageManager.get();
        // Sets messageManager, then lets the supertype binding fill PregnancyController's fields.
        this.supertype.injectMembers(object);
    }
}
