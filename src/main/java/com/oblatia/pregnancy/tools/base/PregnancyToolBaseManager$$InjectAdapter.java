/*
 * Hand-written Dagger binding that creates PregnancyToolBaseManager and fills its one injected
 * field. attach resolves a Lazy binding for the form-data HTTP helper and the parent class's
 * members binding. injectMembers sets formhttpProtocolHelper from the first, then lets the parent
 * binding inject the inherited fields. get runs this on a fresh instance each time.
 */
package com.oblatia.pregnancy.tools.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyToolBaseManager$$InjectAdapter extends Binding<PregnancyToolBaseManager> implements Provider<PregnancyToolBaseManager>, MembersInjector<PregnancyToolBaseManager> {
    private Binding<Lazy<HttpProtocolHelperForFormData>> lazyHelperBinding;
    private Binding<PregnancyBaseManager> parentBinding;

    public PregnancyToolBaseManager$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", "members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", false, PregnancyToolBaseManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key asks for a Lazy, so the helper itself is built only when the manager first calls
        // get on it.
        lazyHelperBinding = (Binding<Lazy<HttpProtocolHelperForFormData>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.base.HttpProtocolHelperForFormData>", PregnancyToolBaseManager.class, getClass().getClassLoader());
        parentBinding = (Binding<PregnancyBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseManager", PregnancyToolBaseManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies; the no-argument constructor needs nothing, so
        // getBindings stays empty.
        injectMembersBindings.add(lazyHelperBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public PregnancyToolBaseManager get() {
        PregnancyToolBaseManager result = new PregnancyToolBaseManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregnancyToolBaseManager object) {
        // The field is protected and this adapter sits in the same package, so it can assign the
        // field directly; this happens before the parent's fields are injected.
        object.formhttpProtocolHelper = lazyHelperBinding.get();
        parentBinding.injectMembers(object);
    }

}
