/*
 * Dagger binding that builds and injects MyMsgController. attach resolves the bindings for the two
 * managers and for the PregnancyController members. get creates the object with its no-argument
 * constructor and then injects it. The true flag in the constructor marks the binding as a
 * singleton, in line with the class's Singleton annotation.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyMsgController$$InjectAdapter extends Binding<MyMsgController> implements MembersInjector<MyMsgController>, Provider<MyMsgController> {
    private Binding<MessageManager> messageManager;
    private Binding<AccountManager> accountManager;
    private Binding<PregnancyController> supertype;

    public MyMsgController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.my.MyMsgController", "members/com.oblatia.pregnancy.controller.my.MyMsgController", true, MyMsgController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.messageManager = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.MessageManager", MyMsgController.class, getClass().getClassLoader());
        this.accountManager = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", MyMsgController.class, getClass().getClassLoader());
        // Requested by its members key, so this binding injects the fields declared in
        // PregnancyController rather than providing a new PregnancyController.
        this.supertype = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MyMsgController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.messageManager);
        injectMembersBindings.add(this.accountManager);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public MyMsgController get() {
        MyMsgController result = new MyMsgController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MyMsgController object) {
        object.messageManager = this.messageManager.get();
        object.accountManager = this.accountManager.get();
        // Own fields are set first, then the superclass fields through the supertype binding.
        this.supertype.injectMembers(object);
    }
}
