/*
 * Dagger 1 binding that builds CommonProblemTipController and fills its three Lazy manager fields.
 * attach must run first: it asks the Linker for each field's binding and for the members binding
 * of PregnancyToolBaseController. getDependencies then reports all four bindings as
 * members-injection dependencies. get constructs the controller with the no-arg constructor and
 * hands it to injectMembers, which sets the subclass fields before passing the object to the
 * parent binding.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CommonProblemTipManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemTipController$$InjectAdapter extends Binding<CommonProblemTipController>
        implements MembersInjector<CommonProblemTipController>, Provider<CommonProblemTipController> {
    private Binding<Lazy<CommonProblemTipManager>> managerBinding;
    private Binding<Lazy<ReaderManager>> readerManagerBinding;
    private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManagerBinding;
    private Binding<PregnancyToolBaseController> parentBinding;

    public CommonProblemTipController$$InjectAdapter() {
        // The first key is the provide key used by get and the second is the members key used by
        // injectMembers. false marks the binding as not a singleton, so each get returns a new
        // controller.
        super("com.oblatia.pregnancy.tools.controller.CommonProblemTipController", "members/com.oblatia.pregnancy.tools.controller.CommonProblemTipController", false, CommonProblemTipController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<CommonProblemTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CommonProblemTipManager>", CommonProblemTipController.class, getClass().getClassLoader());
        readerManagerBinding = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ReaderManager>", CommonProblemTipController.class, getClass().getClassLoader());
        oblatiaStatisticalManagerBinding = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", CommonProblemTipController.class, getClass().getClassLoader());
        // The two extra flags request the parent's members binding with mustHaveInjections false
        // and library true. Linking then succeeds even when the base class has no injected members
        // of its own.
        parentBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CommonProblemTipController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(readerManagerBinding);
        injectMembersBindings.add(oblatiaStatisticalManagerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public CommonProblemTipController get() {
        CommonProblemTipController result = new CommonProblemTipController();
        // Without this call the Lazy fields stay null, and the controller methods that use them
        // would fail on first use.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CommonProblemTipController object) {
        // Each get here returns a Lazy wrapper; a manager itself is only obtained when the
        // controller calls get on that wrapper.
        object.manager = managerBinding.get();
        object.readerManager = readerManagerBinding.get();
        object.oblatiaStatisticalManager = oblatiaStatisticalManagerBinding.get();
        // Parent members are injected after the subclass fields, so inherited fields are also set
        // by the time this returns.
        parentBinding.injectMembers(object);
    }
}
