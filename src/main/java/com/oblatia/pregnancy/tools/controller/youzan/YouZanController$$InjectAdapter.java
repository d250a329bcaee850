/*
 * Dagger 1 binding that builds YouZanController instances and fills their injected fields. attach
 * must run before get or injectMembers. It asks the Linker for the lazy manager binding and for
 * the members binding of PregnancyToolBaseController, and both methods read those fields.
 * getDependencies reports the two bindings so the graph can link and check them.
 */
package com.oblatia.pregnancy.tools.controller.youzan;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.youzan.YouZanManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding to inject instances of {@link YouZanController}.
 */
public final class YouZanController$$InjectAdapter extends Binding<YouZanController> implements MembersInjector<YouZanController>, Provider<YouZanController> {
    private Binding<Lazy<YouZanManager>> youZanManagerBinding;

    private Binding<PregnancyToolBaseController> parentBinding;

    public YouZanController$$InjectAdapter() {
        // The two keys name the class for provision and for members injection. False marks the
        // binding as not a singleton, so each get() builds a new controller.
        super("com.oblatia.pregnancy.tools.controller.youzan.YouZanController", "members/com.oblatia.pregnancy.tools.controller.youzan.YouZanController", false, YouZanController.class);
    }

    @Override public void attach(Linker linker) {
        youZanManagerBinding = (Binding<Lazy<YouZanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.youzan.YouZanManager>", YouZanController.class, getClass().getClassLoader());
        // The false mustHaveInjections flag lets the base class have no injected fields of its
        // own.
        parentBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", YouZanController.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
    }

    @Override public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> dependentBindings) {
        dependentBindings.add(youZanManagerBinding);
        dependentBindings.add(parentBinding);
    }

    @Override public YouZanController get() {
        YouZanController result = new YouZanController();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(YouZanController object) {
        // The field gets a Lazy, so the manager is created only when the controller first calls
        // get() on it. The parent binding then fills the superclass fields.
        object.youZanManager = youZanManagerBinding.get();
        parentBinding.injectMembers(object);
    }
}
