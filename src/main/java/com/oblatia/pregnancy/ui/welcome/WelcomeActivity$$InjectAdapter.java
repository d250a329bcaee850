/*
 * Wires six controller and utility dependencies into WelcomeActivity through Dagger's object
 * graph. The Linker first calls attach, which looks up one Binding per dependency by its fully
 * qualified class name. getDependencies then reports those six Bindings as members-injection
 * dependencies, so the graph can validate and link them. After linking, injectMembers pulls a
 * value from each Binding and assigns it straight to the activity's package-private fields, and
 * get builds a new activity and injects it. attach must have run before either injection path,
 * because the Binding fields stay null until then.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.pregnancy.controller.WelcomeController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.home.controller.HomeTabListController;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members/com.oblatia.pregnancy.ui.welcome.WelcomeActivity
 * members injection.
 */
public final class WelcomeActivity$$InjectAdapter extends Binding implements MembersInjector, Provider
{
    /**
     * Each Binding field is filled by attach and read only by injectMembers. The generic type
     * gives the cast target for the raw Binding that the Linker returns.
     */
    private Binding<WelcomeController> welcomeControllerBinding;
    private Binding<JumperUtil> jumperUtilBinding;
    private Binding<HomeTabListController> homeTabListControllerBinding;
    private Binding<NightModeShiftController> nightModeShiftControllerBinding;
    private Binding<AntenatalCareController> antenatalCareControllerBinding;
    private Binding<VaccineController> vaccineControllerBinding;

    @Override
    public Object get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Object o) {
        injectMembers((WelcomeActivity) o);
    }

    public WelcomeActivity$$InjectAdapter()
    {
        // The provide key is the class name and the members key carries the "members/" prefix.
        // false marks the binding as not a singleton, so each get creates a new activity, and
        // WelcomeActivity.class is recorded as the requiring type.
        super("com.oblatia.pregnancy.ui.welcome.WelcomeActivity", "members/com.oblatia.pregnancy.ui.welcome.WelcomeActivity", false, WelcomeActivity.class);
    }


    /**
     * members injection.Attach
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker){
        // Passing WelcomeActivity.class as the requiring type lets the Linker name the activity
        // when a dependency cannot be resolved. The adapter's own class loader loads the requested
        // types.
        welcomeControllerBinding = (Binding<WelcomeController>)linker.requestBinding("com.oblatia.pregnancy.controller.WelcomeController",WelcomeActivity.class, getClass().getClassLoader());
        jumperUtilBinding = (Binding<JumperUtil>)linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil",WelcomeActivity.class, getClass().getClassLoader());
        homeTabListControllerBinding = (Binding<HomeTabListController>)linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeTabListController",WelcomeActivity.class, getClass().getClassLoader());
        nightModeShiftControllerBinding = (Binding<NightModeShiftController>)linker.requestBinding("com.oblatia.pregnancy.controller.my.NightModeShiftController",WelcomeActivity.class, getClass().getClassLoader());
        antenatalCareControllerBinding = (Binding<AntenatalCareController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.AntenatalCareController",WelcomeActivity.class, getClass().getClassLoader());
        vaccineControllerBinding = (Binding<VaccineController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.VaccineController",WelcomeActivity.class, getClass().getClassLoader());
    }

    /**
     * members injection.Get Dependencies
     */

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set getBindings, Set injectMembersBindings){
        // All six go into injectMembersBindings, not getBindings, because they feed field
        // injection rather than a constructor.
        injectMembersBindings.add(welcomeControllerBinding);
        injectMembersBindings.add(jumperUtilBinding);
        injectMembersBindings.add(homeTabListControllerBinding);
        injectMembersBindings.add(nightModeShiftControllerBinding);
        injectMembersBindings.add(antenatalCareControllerBinding);
        injectMembersBindings.add(vaccineControllerBinding);
    }

    /**
     * members injection.new Instance
     */
    public WelcomeActivity newInstance(){
        WelcomeActivity result = new WelcomeActivity();
        injectMembers(result);
        return result;
    }


    public void injectMembers(WelcomeActivity object){
        // Whether each get returns a new or a shared instance depends on how that type is bound
        // elsewhere; this adapter does not decide it.
        object.welcomeController = welcomeControllerBinding.get();
        object.promotionJumperUtil = jumperUtilBinding.get();
        object.homeTabListController = homeTabListControllerBinding.get();
        object.nightModeShiftController = nightModeShiftControllerBinding.get();
        object.antenatalCareController = antenatalCareControllerBinding.get();
        object.vaccineController = vaccineControllerBinding.get();
    }

}
