/*
 * Lets Dagger build and inject UCoinDuihuanFragment. attach asks the Linker for the
 * UCoinController binding and for PregnancyFragment's members binding, and injectFields uses both.
 * get creates the fragment through its no-argument constructor and injects it, while injectMembers
 * fills a fragment created elsewhere. attach must run before either call, since both binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UCoinDuihuanFragment$$InjectAdapter extends Binding<UCoinDuihuanFragment> implements MembersInjector<UCoinDuihuanFragment>, Provider<UCoinDuihuanFragment>
{
    private Binding<UCoinController> uCoinControllerBinding;
    private Binding<PregnancyFragment> pregnancyFragmentBinding;

    @Override
    public UCoinDuihuanFragment get()
    {
        return newInstance();
    }

    @Override
    public void injectMembers(UCoinDuihuanFragment arg0)
    {
        injectFields(arg0);
    }

    public UCoinDuihuanFragment$$InjectAdapter()
    {
        // Passes the keys for providing the fragment and for injecting its members, marks the
        // binding as not a singleton, and reports the fragment class as the requirer.
        super("com.oblatia.pregnancy.ui.my.ucoin.UCoinDuihuanFragment", "members/com.oblatia.pregnancy.ui.my.ucoin.UCoinDuihuanFragment", false, UCoinDuihuanFragment.class);
    }

    @Override
    public void attach(Linker linker)
    {
        uCoinControllerBinding = (Binding<UCoinController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UCoinController", UCoinDuihuanFragment.class, getClass().getClassLoader());
        pregnancyFragmentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyFragment", UCoinDuihuanFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // Both bindings go into the member-injection set only. Nothing goes into the get set
        // because the constructor takes no arguments.
        injectMembersBindings.add(uCoinControllerBinding);
        injectMembersBindings.add(pregnancyFragmentBinding);
    }

    public UCoinDuihuanFragment newInstance()
    {
        UCoinDuihuanFragment result = new UCoinDuihuanFragment();
        injectFields(result);
        return result;
    }

    public void injectFields(UCoinDuihuanFragment obj)
    {
        // Sets the fragment's own field first, then hands the object to the superclass binding so
        // PregnancyFragment's injected members are filled too.
        obj.uCoinController = uCoinControllerBinding.get();
        pregnancyFragmentBinding.injectMembers(obj);
    }

}
