/*
 * Builds Seeyou2ToolImp objects for Dagger and fills their single Lazy TaiDongManager field.
 * attach() must run before get() or injectMembers(), because it sets the binding that
 * injectFields() reads. get() creates a new object on every call through newInstance().
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.pregnancy.tools.manager.TaiDongManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Seeyou2ToolImp$$InjectAdapter extends Binding<Seeyou2ToolImp> implements MembersInjector<Seeyou2ToolImp>, Provider<Seeyou2ToolImp> {
    private Binding<Lazy<TaiDongManager>> taiDongManager;

    @Override
    public Seeyou2ToolImp get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Seeyou2ToolImp object) {
        injectFields(object);
    }

    public Seeyou2ToolImp$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp", "members/com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp", false, Seeyou2ToolImp.class);
    }

    @Override
    public void attach(Linker linker) {
        taiDongManager = (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.TaiDongManager>", Seeyou2ToolImp.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only a members binding is reported; the no-argument constructor needs nothing.
        injectMembersBindings.add(taiDongManager);
    }

    public Seeyou2ToolImp newInstance() {
        Seeyou2ToolImp result = new Seeyou2ToolImp();
        injectFields(result);
        return result;
    }

    public void injectFields(Seeyou2ToolImp object) {
        // Stores the Lazy wrapper, so the manager itself is only created when Seeyou2ToolImp first
        // calls get() on it.
        object.taiDongManager = taiDongManager.get();
    }
}
