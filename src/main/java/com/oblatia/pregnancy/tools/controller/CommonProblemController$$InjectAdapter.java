/*
 * Builds a CommonProblemController with Dagger's binding and linker types. attach asks the linker
 * for lazy bindings to the category manager and the word manager, and for the base class's members
 * binding. getDependencies reports them as field-injection dependencies, get creates the
 * controller, and injectMembers fills it. attach must run before injection, because the binding
 * fields are null until then.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CommonProblemCateManager;
import com.oblatia.pregnancy.tools.manager.CommonProblemWordManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for the {@link CommonProblemController} class.
 */
public final class CommonProblemController$$InjectAdapter extends Binding<CommonProblemController> implements MembersInjector<CommonProblemController>, Provider<CommonProblemController> {
    private Binding<Lazy<CommonProblemCateManager>> commonProblemCateManager;
    private Binding<Lazy<CommonProblemWordManager>> commonProblemWordManager;
    private Binding<PregnancyToolBaseController> supertype;

    /**
     * Creates a new binding to the {@link CommonProblemController} class.
     */
    public CommonProblemController$$InjectAdapter() {
        // The plain class name key serves requests for a new instance, and the "members/" key
        // serves injection into an existing one.
        super("com.oblatia.pregnancy.tools.controller.CommonProblemController", "members/com.oblatia.pregnancy.tools.controller.CommonProblemController", false, CommonProblemController.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        commonProblemCateManager = (Binding<Lazy<CommonProblemCateManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CommonProblemCateManager>", CommonProblemController.class, getClass().getClassLoader());
        commonProblemWordManager = (Binding<Lazy<CommonProblemWordManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CommonProblemWordManager>", CommonProblemController.class, getClass().getClassLoader());
        // Only the base class's field injection is requested, not a way to create a
        // PregnancyToolBaseController.
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CommonProblemController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // No constructor bindings are added to getBindings because the constructor takes no
        // arguments.
        injectMembersBindings.add(commonProblemCateManager);
        injectMembersBindings.add(commonProblemWordManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommonProblemController get() {
        CommonProblemController result = new CommonProblemController();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(CommonProblemController object) {
        // The controller receives Lazy wrappers, so neither manager is created until a task calls
        // get() on it.
        object.commonProblemCateManager = commonProblemCateManager.get();
        object.commonProblemWordManager = commonProblemWordManager.get();
        // The base class fields are filled after the subclass's own fields.
        supertype.injectMembers(object);
    }

}
