/*
 * Dagger 1 binding for UCoinController. attach fetches the UCoinManager binding and the
 * PregnancyController members binding, and getDependencies lists both for graph checks. get builds
 * a new controller through the no-argument constructor; injectMembers then assigns uCoinManager
 * and lets the parent binding fill inherited fields.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UCoinManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 自动生成，请勿手写
 */
public final class UCoinController$$InjectAdapter extends Binding<UCoinController> implements MembersInjector<UCoinController>, Provider<UCoinController> {
    private Binding<UCoinManager> uCoinManager;
    private Binding<PregnancyController> parent;

    public UCoinController$$InjectAdapter() {
        // The false flag means this is not a singleton binding, so separate injection points
        // receive separate controllers.
        super("com.oblatia.pregnancy.controller.my.UCoinController", "members/com.oblatia.pregnancy.controller.my.UCoinController", false, UCoinController.class);
    }

    public void attach(Linker linker) {
        this.uCoinManager = (Binding<UCoinManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UCoinManager", UCoinController.class, getClass().getClassLoader());
        this.parent = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", UCoinController.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.uCoinManager);
        injectMembersBindings.add(this.parent);
    }

    public UCoinController get() {
        UCoinController result = new UCoinController();
        injectMembers(result);
        return result;
    }

    public void injectMembers(UCoinController object) {
        object.uCoinManager = this.uCoinManager.get();
        // Parent injection runs after this class's own field is set, so both are done before get
        // returns.
        this.parent.injectMembers(object);
    }
}
