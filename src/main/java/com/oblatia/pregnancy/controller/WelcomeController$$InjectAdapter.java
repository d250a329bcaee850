/*
 * Creates and fills WelcomeController objects for the Dagger 1 graph. attach resolves six lazy
 * manager bindings and the PregnancyController members binding. get constructs the controller with
 * its no-argument constructor, and injectMembers stores the six Lazy wrappers before delegating.
 * The PregnancyController fields and then the base-class fields are filled in turn.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.manager.AccountOrigManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;
import com.oblatia.pregnancy.push.manager.LocalMessageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WelcomeController$$InjectAdapter extends Binding<WelcomeController> implements MembersInjector<WelcomeController>, Provider<WelcomeController> {
    private Binding<Lazy<AccountOrigManager>> accountOrigManager;
    private Binding<Lazy<LocalMessageManager>> localMessageManager;
    private Binding<Lazy<LoginManager>> mLoginManager;
    private Binding<Lazy<MyProfileManager>> myProfileManager;
    private Binding<PregnancyController> supertype;
    private Binding<Lazy<UserBizManager>> userBizManager;
    private Binding<Lazy<WelcomeManager>> welcomeManager;

    public WelcomeController$$InjectAdapter() {
        // The false flag makes this binding unscoped, so each get returns a separate
        // WelcomeController.
        super("com.oblatia.pregnancy.controller.WelcomeController", "members/com.oblatia.pregnancy.controller.WelcomeController", false, WelcomeController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.welcomeManager = (Binding<Lazy<WelcomeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.welcome.WelcomeManager>", WelcomeController.class, getClass().getClassLoader());
        this.mLoginManager = (Binding<Lazy<LoginManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.LoginManager>", WelcomeController.class, getClass().getClassLoader());
        this.userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", WelcomeController.class, getClass().getClassLoader());
        this.myProfileManager = (Binding<Lazy<MyProfileManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.MyProfileManager>", WelcomeController.class, getClass().getClassLoader());
        this.accountOrigManager = (Binding<Lazy<AccountOrigManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountOrigManager>", WelcomeController.class, getClass().getClassLoader());
        // LocalMessageManager is requested here as well as in the PregnancyController adapter; the
        // later supertype injection sets PregnancyController's localMessageManager field in any
        // case.
        this.localMessageManager = (Binding<Lazy<LocalMessageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.push.manager.LocalMessageManager>", WelcomeController.class, getClass().getClassLoader());
        // The supertype binding only fills fields, so the false flag allows it to lack injectable
        // fields of its own.
        this.supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", WelcomeController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public WelcomeController get() {
        WelcomeController result = new WelcomeController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(WelcomeController object) {
        // Requires attach to have run; before it the bindings are null and this throws a
        // NullPointerException.
        object.welcomeManager = this.welcomeManager.get();
        object.mLoginManager = this.mLoginManager.get();
        object.userBizManager = this.userBizManager.get();
        object.myProfileManager = this.myProfileManager.get();
        object.accountOrigManager = this.accountOrigManager.get();
        object.localMessageManager = this.localMessageManager.get();
        // Delegation fills inherited fields after these, through PregnancyController's adapter and
        // then PregnancyBaseController's binding.
        this.supertype.injectMembers(object);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Lists the seven bindings this object needs so the Linker can check them; the first set
        // stays empty since the constructor takes nothing.
        injectMembersBindings.add(this.welcomeManager);
        injectMembersBindings.add(this.mLoginManager);
        injectMembersBindings.add(this.userBizManager);
        injectMembersBindings.add(this.myProfileManager);
        injectMembersBindings.add(this.accountOrigManager);
        injectMembersBindings.add(this.localMessageManager);
        injectMembersBindings.add(this.supertype);
    }
}
