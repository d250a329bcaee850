/*
 * Lets the Dagger object graph create and fill BabyAlbumNotifyManager instances. get() builds the
 * object with its no-argument constructor and then calls injectMembers, which passes it to
 * PregnancyManager's members binding to set inherited fields. superBinding is set only in attach,
 * so the linker must call attach before either method is used. getDependencies declares that
 * binding.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyAlbumNotifyManager$$InjectAdapter extends Binding<BabyAlbumNotifyManager> implements Provider<BabyAlbumNotifyManager>, MembersInjector<BabyAlbumNotifyManager> {
    private Binding<PregnancyManager> superBinding;

    @Override
    public void injectMembers(BabyAlbumNotifyManager member) {
        superBinding.injectMembers(member);
    }

    @Override
    public BabyAlbumNotifyManager get() {
        BabyAlbumNotifyManager result = new BabyAlbumNotifyManager();
        injectMembers(result);
        return result;
    }

    public BabyAlbumNotifyManager$$InjectAdapter() {
        // The third argument is false, so the binding is not a singleton and each get() returns a
        // new BabyAlbumNotifyManager.
        super("com.oblatia.pregnancy.manager.my.BabyAlbumNotifyManager", "members/com.oblatia.pregnancy.manager.my.BabyAlbumNotifyManager", false, BabyAlbumNotifyManager.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        superBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", BabyAlbumNotifyManager.class, getClass().getClassLoader(), false, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(superBinding);
    }

}
