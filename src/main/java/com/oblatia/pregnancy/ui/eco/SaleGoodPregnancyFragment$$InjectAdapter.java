/*
 * Dagger binding that both creates and member-injects SaleGoodPregnancyFragment. The linker calls
 * attach to resolve bindings for the three controllers and for the members of SaleChannelFragment.
 * getDependencies then reports all four as member-injection dependencies. get builds the fragment
 * with its no-argument constructor and passes it to injectMembers, which fills this class's fields
 * and then hands the object to the superclass binding.
 */
package com.oblatia.pregnancy.ui.eco;

import com.oblatia.ecomain.ui.sale.SaleChannelFragment;
import com.oblatia.pregnancy.controller.SaleGoodPregnancyController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency injection adapter for {@link SaleGoodPregnancyFragment}.
 */
public final class SaleGoodPregnancyFragment$$InjectAdapter extends Binding<SaleGoodPregnancyFragment> implements
        MembersInjector<SaleGoodPregnancyFragment>, Provider<SaleGoodPregnancyFragment> {
    /**
     * Each binding stays null until attach has run, so get and injectMembers depend on the linker
     * having attached this adapter first.
     */
    private Binding<UserAvatarController> userAvatarController;
    private Binding<HomeFragmentController> homeFragmentController;
    private Binding<SaleGoodPregnancyController> saleGoodPregnancyController;
    private Binding<SaleChannelFragment> supertype;

    public SaleGoodPregnancyFragment$$InjectAdapter() {
        // The false flag marks the binding as non-singleton, so every get call returns a new
        // fragment instead of a shared one.
        super("com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyFragment", "members/com.oblatia.pregnancy.ui.eco.SaleGoodPregnancyFragment", false, SaleGoodPregnancyFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        userAvatarController = (Binding<UserAvatarController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UserAvatarController", SaleGoodPregnancyFragment.class, getClass().getClassLoader());
        homeFragmentController = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeFragmentController", SaleGoodPregnancyFragment.class, getClass().getClassLoader());
        saleGoodPregnancyController = (Binding<SaleGoodPregnancyController>) linker.requestBinding("com.oblatia.pregnancy.controller.SaleGoodPregnancyController", SaleGoodPregnancyFragment.class, getClass().getClassLoader());
        // The members/ key asks only for the superclass's field injection. Passing false for
        // mustHaveInjections lets linking succeed even when SaleChannelFragment declares no
        // injected fields.
        supertype = (Binding<SaleChannelFragment>) linker.requestBinding("members/com.oblatia.ecomain.ui.sale.SaleChannelFragment", SaleGoodPregnancyFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userAvatarController);
        injectMembersBindings.add(homeFragmentController);
        injectMembersBindings.add(saleGoodPregnancyController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SaleGoodPregnancyFragment get() {
        SaleGoodPregnancyFragment result = new SaleGoodPregnancyFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SaleGoodPregnancyFragment object) {
        object.userAvatarController = userAvatarController.get();
        object.homeFragmentController = homeFragmentController.get();
        object.saleGoodPregnancyController = saleGoodPregnancyController.get();
        // Superclass fields are filled after this class's own three, through the superclass
        // members binding.
        supertype.injectMembers(object);
    }

}
