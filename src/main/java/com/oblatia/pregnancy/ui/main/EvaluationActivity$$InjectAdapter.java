/*
 * Dagger binding that both creates EvaluationActivity instances and fills their injected fields.
 * attach must run before get or injectMembers, because it looks up the EvaluationController
 * binding and the PregnancyActivity members binding that those methods read. getDependencies
 * reports both only as members-injection dependencies, since construction needs none.
 */
package com.oblatia.pregnancy.ui.main;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.EvaluationController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EvaluationActivity$$InjectAdapter extends Binding<EvaluationActivity> implements MembersInjector<EvaluationActivity>, Provider<EvaluationActivity> {
    private Binding<EvaluationController> evaluationControllerBinding;
    private Binding<PregnancyActivity> pregnancyActivityBinding;

    public EvaluationActivity$$InjectAdapter() {
        // The arguments give the provide key, the members key, false for a non-singleton binding,
        // and the class that requires it.
        super("com.oblatia.pregnancy.ui.main.EvaluationActivity", "members/com.oblatia.pregnancy.ui.main.EvaluationActivity", false, EvaluationActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        evaluationControllerBinding = (Binding<EvaluationController>) linker.requestBinding("com.oblatia.pregnancy.controller.EvaluationController", EvaluationActivity.class, getClass().getClassLoader());
        pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", EvaluationActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(evaluationControllerBinding);
        injectMembersBindings.add(pregnancyActivityBinding);
    }

    @Override
    public EvaluationActivity get() {
        EvaluationActivity result = new EvaluationActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EvaluationActivity object) {
        object.mEvaluationController = evaluationControllerBinding.get();
        // Fills this class's field first, then hands the same object to the supertype binding so
        // the fields declared on PregnancyActivity are injected too.
        pregnancyActivityBinding.injectMembers(object);
    }

}
