/*
 * Dagger 1 binding for AccountLoginStub that both creates instances and fills their injected
 * fields. The Linker first calls attach, which looks up one binding per injected field by its key
 * string. getDependencies then reports those bindings for graph checks. get builds a stub with the
 * no-argument constructor and hands it to injectMembers, which copies each binding's value into
 * the matching field. attach has to run before get or injectMembers, because until then every
 * binding field is null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as provider and members injector at once, so the same attached bindings serve fresh
 * instances from get and existing objects passed to injectMembers.
 */
public final class AccountLoginStub$$InjectAdapter extends Binding<AccountLoginStub> implements MembersInjector<AccountLoginStub>, Provider<AccountLoginStub> {
    /**
     * Fields typed Binding<Lazy<...>> yield a Lazy wrapper whose target is created only when the
     * stub calls get on it; the plain Binding fields yield the object itself at injection time.
     */
    private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
    private Binding<Lazy<LoginManager>> mLoginManager;
    private Binding<LoginController> mLoginController;
    private Binding<NightModeShiftController> nightModeShiftController;
    private Binding<Lazy<BabyMultiManager>> babyMultiManager;
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<UserInfoManager>> mUserInfoManager;
    private Binding<AntenatalCareController> antenatalCareController;
    private Binding<VaccineController> vaccineController;
    private Binding<Lazy<HomeTabListManager>> homeTabListManagerLazy;

    public AccountLoginStub$$InjectAdapter() {
        // The provide key is the class name and the members key adds the members/ prefix; false
        // marks the binding as not singleton, and each get call below builds a new stub.
        super("com.oblatia.pregnancy.proxy.AccountLoginStub", "members/com.oblatia.pregnancy.proxy.AccountLoginStub", false, AccountLoginStub.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key string must match the declared field type, with Lazy keys written as
        // dagger.Lazy<...>, or the unchecked cast no longer fits the field. AccountLoginStub.class
        // is passed as the class that requires the binding.
        appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", AccountLoginStub.class, getClass().getClassLoader());
        mLoginManager = (Binding<Lazy<LoginManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.LoginManager>", AccountLoginStub.class, getClass().getClassLoader());
        mLoginController = (Binding<LoginController>) linker.requestBinding("com.oblatia.pregnancy.controller.LoginController", AccountLoginStub.class, getClass().getClassLoader());
        nightModeShiftController = (Binding<NightModeShiftController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.NightModeShiftController", AccountLoginStub.class, getClass().getClassLoader());
        babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", AccountLoginStub.class, getClass().getClassLoader());
        accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", AccountLoginStub.class, getClass().getClassLoader());
        mUserInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", AccountLoginStub.class, getClass().getClassLoader());
        antenatalCareController = (Binding<AntenatalCareController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.AntenatalCareController", AccountLoginStub.class, getClass().getClassLoader());
        vaccineController = (Binding<VaccineController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.VaccineController", AccountLoginStub.class, getClass().getClassLoader());
        homeTabListManagerLazy = (Binding<Lazy<HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeTabListManager>", AccountLoginStub.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All ten bindings go into the members-injection set and none into getBindings, because
        // the constructor takes no injected arguments and every dependency arrives through fields.
        injectMembersBindings.add(appConfigurationManager);
        injectMembersBindings.add(mLoginManager);
        injectMembersBindings.add(mLoginController);
        injectMembersBindings.add(nightModeShiftController);
        injectMembersBindings.add(babyMultiManager);
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(mUserInfoManager);
        injectMembersBindings.add(antenatalCareController);
        injectMembersBindings.add(vaccineController);
        injectMembersBindings.add(homeTabListManagerLazy);
    }

    @Override
    public AccountLoginStub get() {
        // The stub's constructor registers it with EventBus before any field is injected.
        AccountLoginStub result = new AccountLoginStub();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AccountLoginStub object) {
        // For Lazy fields this stores only the wrapper, so managers such as
        // AppConfigurationManager are not built here.
        object.appConfigurationManager = appConfigurationManager.get();
        object.mLoginManager = mLoginManager.get();
        object.mLoginController = mLoginController.get();
        object.nightModeShiftController = nightModeShiftController.get();
        object.babyMultiManager = babyMultiManager.get();
        object.accountManager = accountManager.get();
        object.mUserInfoManager = mUserInfoManager.get();
        object.antenatalCareController = antenatalCareController.get();
        object.vaccineController = vaccineController.get();
        object.homeTabListManagerLazy = homeTabListManagerLazy.get();
    }
}
