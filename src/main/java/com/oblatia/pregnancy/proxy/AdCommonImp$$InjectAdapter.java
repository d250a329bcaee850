/*
 * Dagger 1 adapter that builds AdCommonImp and injects its single JumperUtil dependency as a Lazy.
 * attach resolves the binding by key, and getDependencies lists it for members injection only. get
 * creates an instance with the default constructor before injectMembers sets the field. attach
 * must come first or the binding is null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdCommonImp$$InjectAdapter extends Binding<AdCommonImp> implements MembersInjector<AdCommonImp>, Provider<AdCommonImp> {
    private Binding<Lazy<JumperUtil>> promotionJumperUtil;

    public AdCommonImp$$InjectAdapter() {
        super("com.oblatia.pregnancy.proxy.AdCommonImp", "members/com.oblatia.pregnancy.proxy.AdCommonImp", false, AdCommonImp.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        promotionJumperUtil = (Binding<Lazy<JumperUtil>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>", AdCommonImp.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(promotionJumperUtil);
    }

    @Override
    public AdCommonImp get() {
        AdCommonImp result = new AdCommonImp();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AdCommonImp object) {
        // Stores only the Lazy wrapper; JumperUtil itself is created when handleADJump first calls
        // get on it.
        object.promotionJumperUtil = promotionJumperUtil.get();
    }
}
