/*
 * Builds and injects HomeDailyTipsFragment for Dagger. attach looks up the TipsDetailController
 * binding and the members binding of TipsWebViewBaseFragment, and getDependencies reports both as
 * members-injection dependencies. injectFragment sets mTipsDetailController and then runs the base
 * class's member injection. attach must run before get or injectMembers, because both bindings
 * stay null until it does. get uses the no-argument constructor, so titleBar and tipsId are left
 * unset on that path.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import com.oblatia.pregnancy.tools.controller.TipsDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeDailyTipsFragment$$InjectAdapter extends Binding implements MembersInjector, Provider
{
    private  Binding<TipsDetailController> controllerBinding;
    
    
    private  Binding<TipsWebViewBaseFragment> baseBinding;
    
    
    
    @Override
    public Object get() {
        return newInstance();
    }
    
    @Override
    public void injectMembers(final Object binding) {
        injectFragment((HomeDailyTipsFragment) binding);
    }
    public HomeDailyTipsFragment$$InjectAdapter() {
        // Provide key is the class name; the members key adds the "members/" prefix. With
        // singleton set to false, each get builds a new fragment.
        super("com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsFragment", "members/com.oblatia.pregnancy.tools.ui.tools.tips.HomeDailyTipsFragment", false, HomeDailyTipsFragment.class);
    }

    
    
    @Override
    public void attach(final Linker linker) {
            
        
        controllerBinding = (Binding<TipsDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.TipsDetailController", HomeDailyTipsFragment.class, getClass().getClassLoader());
        
        
        // Asked for by members key only, so that fields declared in TipsWebViewBaseFragment are
        // injected as well.
        baseBinding = (Binding<TipsWebViewBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsWebViewBaseFragment", HomeDailyTipsFragment.class, getClass().getClassLoader(), false, true);
        
    }
    @Override
    public void getDependencies(final Set getBindings, final Set injectMembersBindings) {

        injectMembersBindings.add(controllerBinding);
        
        injectMembersBindings.add(baseBinding);
        
    }
    
    
    
    public HomeDailyTipsFragment newInstance() {
        HomeDailyTipsFragment result = new HomeDailyTipsFragment();
        injectFragment(result);
        return result;
    }
    
    /**@see HomeDailyTipsFragment#mTipsDetailController*/ 
    public void injectFragment(final HomeDailyTipsFragment fragment) {
        // The subclass field is filled first, then the inherited members.
        fragment.mTipsDetailController = controllerBinding.get();
        baseBinding.injectMembers(fragment);
    }
    

}
