/*
 * Injects a TipsDetailsFragment through Dagger bindings. attach asks the linker for the
 * TipsDetailController binding and for the members binding of TipsWebViewBaseFragment, and
 * getDependencies reports both as member dependencies. injectFragment sets the controller field
 * first and then lets the parent binding inject the inherited fields. get and newFragment build a
 * fragment with the no-argument constructor and inject it the same way.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import com.oblatia.pregnancy.tools.controller.TipsDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TipsDetailsFragment$$InjectAdapter extends Binding<TipsDetailsFragment> implements MembersInjector<TipsDetailsFragment>, Provider<TipsDetailsFragment> {
    private Binding<TipsDetailController> controllerBinding;
    private Binding<TipsWebViewBaseFragment> superBinding;

    public TipsDetailsFragment$$InjectAdapter() {
        // The first key provides instances and the second injects members; false marks the binding
        // as not a singleton.
        super("com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsDetailsFragment", false, TipsDetailsFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<TipsDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.TipsDetailController", TipsDetailsFragment.class, getClass().getClassLoader());
        // Requests the parent's members binding with mustHaveInjections false and library true.
        superBinding = (Binding<TipsWebViewBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsWebViewBaseFragment", TipsDetailsFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public TipsDetailsFragment get() {
        return newFragment();
    }

    /**
     * Uses the no-argument constructor, so this path sets neither parentLayout nor tipsId.
     */
    public TipsDetailsFragment newFragment() {
        TipsDetailsFragment result = new TipsDetailsFragment();
        injectFragment(result);
        return result;
    }

    @Override
    public void injectMembers(TipsDetailsFragment object) {
        injectFragment(object);
    }

    public void injectFragment(TipsDetailsFragment object) {
        // attach must have run first, or both bindings are still null here.
        object.mTipsDetailController = controllerBinding.get();
        superBinding.injectMembers(object);
    }
}
