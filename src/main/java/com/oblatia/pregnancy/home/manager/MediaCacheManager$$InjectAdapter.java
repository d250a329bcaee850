/*
 * Dagger binding for MediaCacheManager. get builds the object with its no-argument constructor and
 * then runs injectMembers, which relies entirely on the PregnancyHomeBaseManager members binding.
 * attach stores that binding, so it must run before get or injectMembers.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MediaCacheManager$$InjectAdapter extends Binding<MediaCacheManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public MediaCacheManager$$InjectAdapter() {
        // The false argument means the binding is not a singleton, so each get hands out a new
        // MediaCacheManager.
        super("com.oblatia.pregnancy.home.manager.MediaCacheManager", "members/com.oblatia.pregnancy.home.manager.MediaCacheManager", false, MediaCacheManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", MediaCacheManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Added to the member-injection set only, because construction needs no injected values.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public MediaCacheManager get() {
        MediaCacheManager mediaCacheManager = new MediaCacheManager();
        injectMembers(mediaCacheManager);
        return mediaCacheManager;
    }

    public void injectMembers(MediaCacheManager mediaCacheManager) {
        this.baseManagerBinding.injectMembers(mediaCacheManager);
    }
}
