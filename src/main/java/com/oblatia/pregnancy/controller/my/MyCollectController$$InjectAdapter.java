package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.MyCollectManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code MyCollectController} instances and injects their fields.
 */
public final class MyCollectController$$InjectAdapter extends Binding<MyCollectController> implements MembersInjector<MyCollectController>, Provider<MyCollectController> {
    /**
     * Assigned in attach(); get() and injectMembers() need them linked first.
     */
    private Binding<MyCollectManager> myCollectManagerBinding;
    private Binding<PregnancyController> controllerBinding;

    public MyCollectController$$InjectAdapter() {
        // The "members/" key lets this adapter also satisfy members-only injection requests.
        super("com.oblatia.pregnancy.controller.my.MyCollectController", "members/com.oblatia.pregnancy.controller.my.MyCollectController", false, MyCollectController.class);
    }

    /**
     * Requests the bindings needed to inject MyCollectController.
     */
    @Override
    public void attach(Linker linker) {
        myCollectManagerBinding = (Binding<MyCollectManager>)linker.requestBinding("com.oblatia.pregnancy.manager.my.MyCollectManager", MyCollectController.class, getClass().getClassLoader());
        // Requested as a members binding of the supertype so its injected fields are filled; flags
        // mark it non-singleton and library-provided.
        controllerBinding = (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MyCollectController.class, getClass().getClassLoader(), false, true);
    }

    /*
    * Provides a new, injected instance of MyCollectController.
    */
    @Override
    public MyCollectController get() {
        // A new controller on each call; no caching at this level.
        return newInstance();
    }

    /**
     * Injects the fields annotated with {@code Inject} in MyCollectController
     * and its supertype.
     */
    @Override
    public void injectMembers(MyCollectController object) {
        object.myCollectManager = myCollectManagerBinding.get();
        // Supertype injection runs after the manager is set.
        controllerBinding.injectMembers(object);
    }

    /*
    * Collects the injectable dependencies.
    */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members bindings are listed because construction needs no arguments.
        injectMembersBindings.add(myCollectManagerBinding);
        injectMembersBindings.add(controllerBinding);
    }

    /*
    * Creates a MyCollectController and injects its fields.
    */
    public MyCollectController newInstance() {
        MyCollectController result = new MyCollectController();
        // Injection follows construction since every dependency is field-injected.
        injectMembers(result);
        return result;
    }
}
