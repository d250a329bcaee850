/*
 * Creates and fills PregnancyController objects in the Dagger 1 graph. attach resolves eight lazy
 * manager bindings plus the members binding of PregnancyBaseController. get builds a new
 * controller and calls injectMembers, which stores each Lazy in the matching protected field and
 * then lets the base-class binding fill inherited fields. The shown subclass adapters reach this
 * class through their own supertype binding, so its injectMembers also runs for their objects.
 */
package com.oblatia.pregnancy.controller;

import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.push.manager.LocalMessageManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyController$$InjectAdapter extends Binding<PregnancyController> implements MembersInjector<PregnancyController>, Provider<PregnancyController> {
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
    private Binding<Lazy<AvatarManager>> avatarManager;
    private Binding<Lazy<BabyMultiManager>> babyMultiManager;
    private Binding<Lazy<HttpProtocolHelper>> httpProtocolHelper;
    private Binding<Lazy<LocalMessageManager>> localMessageManager;
    private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
    private Binding<PregnancyBaseController> supertype;
    private Binding<Lazy<UserInfoManager>> userInfoManager;

    public PregnancyController$$InjectAdapter() {
        // The false flag means no singleton: each get call returns a new PregnancyController.
        super("com.oblatia.pregnancy.controller.PregnancyController", "members/com.oblatia.pregnancy.controller.PregnancyController", false, PregnancyController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // Each key is the text form of Lazy of a manager type. The Linker resolves it to a binding
        // whose get hands back a Lazy, so the manager itself is created only when the controller
        // first calls get on that Lazy.
        this.accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", PregnancyController.class, getClass().getClassLoader());
        this.userInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", PregnancyController.class, getClass().getClassLoader());
        this.babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", PregnancyController.class, getClass().getClassLoader());
        this.menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", PregnancyController.class, getClass().getClassLoader());
        this.appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", PregnancyController.class, getClass().getClassLoader());
        this.httpProtocolHelper = (Binding<Lazy<HttpProtocolHelper>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.app.HttpProtocolHelper>", PregnancyController.class, getClass().getClassLoader());
        this.avatarManager = (Binding<Lazy<AvatarManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AvatarManager>", PregnancyController.class, getClass().getClassLoader());
        this.localMessageManager = (Binding<Lazy<LocalMessageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.push.manager.LocalMessageManager>", PregnancyController.class, getClass().getClassLoader());
        // The base-class binding is members-only: it fills fields but never constructs an object,
        // and the false flag lets it exist without injectable fields of its own.
        this.supertype = (Binding<PregnancyBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseController", PregnancyController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public PregnancyController get() {
        // attach must have run first, because every binding field is null before it.
        PregnancyController result = new PregnancyController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(PregnancyController object) {
        // The binding named userInfoManager is stored into the field mUserInfoManager; this is the
        // one place where binding and field names differ.
        object.accountManager = this.accountManager.get();
        object.mUserInfoManager = this.userInfoManager.get();
        object.babyMultiManager = this.babyMultiManager.get();
        object.menstrualTimeManager = this.menstrualTimeManager.get();
        object.appConfigurationManager = this.appConfigurationManager.get();
        object.httpProtocolHelper = this.httpProtocolHelper.get();
        object.avatarManager = this.avatarManager.get();
        object.localMessageManager = this.localMessageManager.get();
        // Subclass fields are filled first, then these, then the base class, because each adapter
        // fills its own level before delegating upward.
        this.supertype.injectMembers(object);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set receives entries, because the no-argument constructor needs
        // nothing; the Linker uses these sets to check the graph.
        injectMembersBindings.add(this.accountManager);
        injectMembersBindings.add(this.userInfoManager);
        injectMembersBindings.add(this.babyMultiManager);
        injectMembersBindings.add(this.menstrualTimeManager);
        injectMembersBindings.add(this.appConfigurationManager);
        injectMembersBindings.add(this.httpProtocolHelper);
        injectMembersBindings.add(this.avatarManager);
        injectMembersBindings.add(this.localMessageManager);
        injectMembersBindings.add(this.supertype);
    }
}
