/*
 * Dagger adapter that builds `PregnancyHome2PregnancyImp` objects and fills their eight `Lazy`
 * fields. The `Linker` calls `attach` first, which looks up one binding per field by its key
 * string. `getDependencies` then reports those bindings so the graph can link them. After that,
 * `get` creates an instance and `injectMembers` copies one `Lazy` from each binding into the
 * matching field. Until `attach` has run, every binding field is null, so `get` or `injectMembers`
 * must not be called earlier.
 */
package com.oblatia.pregnancy.proxy;

import com.velmefen.baby.manager.TimeAxisManager;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as the provider and the members injector for the same type, so one object handles both
 * `new`-plus-inject and injecting an existing instance.
 */
public final class PregnancyHome2PregnancyImp$$InjectAdapter extends Binding<PregnancyHome2PregnancyImp>
        implements MembersInjector<PregnancyHome2PregnancyImp>, Provider<PregnancyHome2PregnancyImp> {
    /**
     * Each binding yields a `Lazy` wrapper, not the manager itself; the manager is only resolved
     * when the target calls `get()` on the wrapper.
     */
    private Binding<Lazy<AccountManager>> accountManager;
    private Binding<Lazy<UserInfoManager>> userInfoManager;
    private Binding<Lazy<BabyMultiManager>> babyMultiManager;
    private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
    private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
    private Binding<Lazy<JumperUtil>> promotionJumperUtil;
    private Binding<Lazy<UserBizManager>> userBizManager;
    private Binding<Lazy<TimeAxisManager>> timeAxisManager;

    public PregnancyHome2PregnancyImp$$InjectAdapter() {
        // Passes the provide key, the members key (the same name with a `members/` prefix),
        // `false` so the binding is not a singleton and each `get` returns a new object, and the
        // class that requires it.
        super("com.oblatia.pregnancy.proxy.PregnancyHome2PregnancyImp", "members/com.oblatia.pregnancy.proxy.PregnancyHome2PregnancyImp", false, PregnancyHome2PregnancyImp.class);
    }

    /**
     * Each key is the exact string form of the `Lazy<...>` type, so a renamed or moved manager
     * class needs its key string changed here too. The target class and this adapter's class
     * loader are passed along with every request.
     */
    @Override
    public void attach(Linker linker) {
        accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        userInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        promotionJumperUtil = (Binding<Lazy<JumperUtil>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
        timeAxisManager = (Binding<Lazy<TimeAxisManager>>) linker.requestBinding("dagger.Lazy<com.velmefen.baby.manager.TimeAxisManager>", PregnancyHome2PregnancyImp.class, getClass().getClassLoader());
    }

    /**
     * Every binding goes into `injectMembersBindings` and none into `getBindings`, because the
     * target is built with a no-argument constructor and all dependencies arrive through fields.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(userInfoManager);
        injectMembersBindings.add(babyMultiManager);
        injectMembersBindings.add(menstrualTimeManager);
        injectMembersBindings.add(appConfigurationManager);
        injectMembersBindings.add(promotionJumperUtil);
        injectMembersBindings.add(userBizManager);
        injectMembersBindings.add(timeAxisManager);
    }

    /**
     * Calls the no-argument constructor and then `injectMembers`, so a returned instance always
     * has all eight fields set.
     */
    @Override
    public PregnancyHome2PregnancyImp get() {
        PregnancyHome2PregnancyImp result = new PregnancyHome2PregnancyImp();
        injectMembers(result);
        return result;
    }

    /**
     * Assigns in the same order as the field declarations; each value is a `Lazy` handle, so no
     * manager is created at this point.
     */
    @Override
    public void injectMembers(PregnancyHome2PregnancyImp object) {
        object.accountManager = accountManager.get();
        object.userInfoManager = userInfoManager.get();
        object.babyMultiManager = babyMultiManager.get();
        object.menstrualTimeManager = menstrualTimeManager.get();
        object.appConfigurationManager = appConfigurationManager.get();
        object.promotionJumperUtil = promotionJumperUtil.get();
        object.userBizManager = userBizManager.get();
        object.timeAxisManager = timeAxisManager.get();
    }
}
