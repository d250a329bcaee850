/*
 * Dagger binding that builds PregnancyActivity and fills its fields. attach must run before get,
 * injectMembers or injectFields, because it resolves the controller binding and the supertype
 * members binding that those methods read. Both bindings are reported only as injection
 * dependencies. injectFields sets pregnancyController and then hands the object to the supertype
 * binding, which fills VelmefenActivity's fields.
 */
package com.oblatia.pregnancy.ui;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.controller.PregnancyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides and members-injects PregnancyActivity.
 */
public final class PregnancyActivity$$InjectAdapter extends Binding<PregnancyActivity>
implements MembersInjector<PregnancyActivity>, Provider<PregnancyActivity> {

    private Binding<PregnancyController> controllerBinding;
    
    private Binding<VelmefenActivity> superBinding;
    
    @Override
    public PregnancyActivity get() {
        return createInstance();
    }
            
    @Override
    public void injectMembers(PregnancyActivity o) {
        injectFields(o);
    }

    public PregnancyActivity$$InjectAdapter() {
        // The arguments are the provide key, the members key, false for not a singleton, and the
        // class reported as the requiring type.
        super("com.oblatia.pregnancy.ui.PregnancyActivity", "members/com.oblatia.pregnancy.ui.PregnancyActivity", false, PregnancyActivity.class);
    }
        
    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<PregnancyController>)linker.requestBinding("com.oblatia.pregnancy.controller.PregnancyController", PregnancyActivity.class, getClass().getClassLoader());
        // Supertype members binding, so VelmefenActivity's own injected fields are filled too.
        superBinding = (Binding<VelmefenActivity>)linker.requestBinding("members/com.oblatia.framework.ui.base.VelmefenActivity", PregnancyActivity.class, getClass().getClassLoader(), false, true);
    }
    
    @Override
    public void getDependencies(Set getBindings, Set injectBindings) {
        // These bindings are used only by field injection, so none go into getBindings.
        injectBindings.add(controllerBinding);
        injectBindings.add(superBinding);
    }
    
    public PregnancyActivity createInstance(){
        // Fields are filled right after construction, so get() returns an injected instance.
        PregnancyActivity result = new PregnancyActivity ();
        injectFields(result);
        
        return result;
    }
    
    public void injectFields(PregnancyActivity object){
        
        object.pregnancyController =controllerBinding.get();
        superBinding.injectMembers(object);
    }
    
}
