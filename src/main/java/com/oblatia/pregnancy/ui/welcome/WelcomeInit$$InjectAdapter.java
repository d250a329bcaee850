/*
 * Wires six dependencies into WelcomeInit as Dagger Lazy wrappers rather than ready instances.
 * attach requests one Binding per dependency under a "dagger.Lazy<...>" key, and getDependencies
 * lists them as members-injection dependencies. injectMembers stores each Lazy in the matching
 * WelcomeInit field, and get constructs a WelcomeInit and injects it. The wrapped objects are not
 * created here: a Lazy builds its value on the first call to its get and returns that same value
 * afterwards. attach must run before injection, because every Binding field starts null.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.pregnancy.controller.WelcomeController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.home.controller.HomeTabListController;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members/com.oblatia.pregnancy.ui.welcome.WelcomeInit members
 * injection.
 */
public final class WelcomeInit$$InjectAdapter extends Binding implements MembersInjector, Provider
{
    /**
     * Each field holds the Binding for a Lazy of the named type, not for the type itself, so its
     * get yields a wrapper.
     */
    private Binding<Lazy<WelcomeController>> welcomeControllerLazyBinding;
    private Binding<Lazy<JumperUtil>> jumperUtilLazyBinding;
    private Binding<Lazy<HomeTabListController>> homeTabListControllerLazyBinding;
    private Binding<Lazy<NightModeShiftController>> nightModeShiftControllerLazyBinding;
    private Binding<Lazy<AntenatalCareController>> antenatalCareControllerLazyBinding;
    private Binding<Lazy<VaccineController>> vaccineControllerLazyBinding;

    @Override
    public Object get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Object o) {
        injectMembers((WelcomeInit) o);
    }

    public WelcomeInit$$InjectAdapter()
    {
        // The provide key and the "members/" key both name WelcomeInit. false makes each get
        // produce a new WelcomeInit rather than a shared one.
        super("com.oblatia.pregnancy.ui.welcome.WelcomeInit",
                "members/com.oblatia.pregnancy.ui.welcome.WelcomeInit", false,
                WelcomeInit.class);
    }


    /**
     * members injection.Attach
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker){
        // The key string spells out the Lazy type in full, which is how the Linker tells a Lazy
        // request from a direct request for the same class.
        welcomeControllerLazyBinding = (Binding<Lazy<WelcomeController>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.WelcomeController>",WelcomeInit.class,
                        getClass().getClassLoader());
        jumperUtilLazyBinding = (Binding<Lazy<JumperUtil>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>",WelcomeInit.class,
                            getClass().getClassLoader());
        homeTabListControllerLazyBinding = (Binding<Lazy<HomeTabListController>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.controller.HomeTabListController>",WelcomeInit.class,
                                getClass().getClassLoader());
        nightModeShiftControllerLazyBinding = (Binding<Lazy<NightModeShiftController>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.my.NightModeShiftController>",WelcomeInit.class,
                                    getClass().getClassLoader());
        antenatalCareControllerLazyBinding = (Binding<Lazy<AntenatalCareController>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.AntenatalCareController>",WelcomeInit.class,
                                    getClass().getClassLoader());
        vaccineControllerLazyBinding = (Binding<Lazy<VaccineController>>) linker
                .requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.VaccineController>",WelcomeInit.class,
                                    getClass().getClassLoader());
    }

    /**
     * members injection.Get Dependencies
     */

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set getBindings, Set injectMembersBindings){
        // Only the members-injection set is filled, because WelcomeInit receives these values
        // through fields, not through its constructor.
        injectMembersBindings.add(welcomeControllerLazyBinding);
        injectMembersBindings.add(jumperUtilLazyBinding);
        injectMembersBindings.add(homeTabListControllerLazyBinding);
        injectMembersBindings.add(nightModeShiftControllerLazyBinding);
        injectMembersBindings.add(antenatalCareControllerLazyBinding);
        injectMembersBindings.add(vaccineControllerLazyBinding);
    }

    /**
     * members injection.new Instance
     */
    public WelcomeInit newInstance(){
        // The WelcomeInit constructor calls PregnancyApp.inject itself, and that call runs before
        // the injectMembers call below.
        WelcomeInit result = new WelcomeInit();
        injectMembers(result);
        return result;
    }


    public void injectMembers(WelcomeInit object){
        // Assigning the wrappers costs nothing up front. The controllers are created only when a
        // WelcomeInit getter calls get.
        object.welcomeController = welcomeControllerLazyBinding.get();
        object.promotionJumperUtil = jumperUtilLazyBinding.get();
        object.homeTabListControllerLazy = homeTabListControllerLazyBinding.get();
        object.nightModeShiftControllerLazy = nightModeShiftControllerLazyBinding.get();
        object.antenatalCareControllerLazy = antenatalCareControllerLazyBinding.get();
        object.vaccineControllerLazy = vaccineControllerLazyBinding.get();
    }

}
