/*
 * Lets Dagger build OvulatePagerController and fill its injected fields. attach must run first,
 * because get and injectMembers read the bindings it sets. get makes an instance with the
 * no-argument constructor and passes it to injectMembers. injectMembers sets both managers and
 * then hands the object to the PregnancyController members binding, which fills the inherited
 * fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;
import com.oblatia.pregnancy.manager.tools.OvulatePagerManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * OvulatePagerController 的注入适配器
 */
public final class OvulatePagerController$$InjectAdapter extends Binding<OvulatePagerController> implements Provider<OvulatePagerController>, MembersInjector<OvulatePagerController> {
    private Binding<OvulatePagerManager> ovulatePagerBinding;
    private Binding<MenstrualTimeManager> menstrualTimeBinding;
    private Binding<PregnancyController> controllerBinding;

    public OvulatePagerController$$InjectAdapter() {
        // Registers a provide key and a members key for the class. false marks the binding as not
        // a singleton, so each get builds a new controller.
        super("com.oblatia.pregnancy.controller.tools.OvulatePagerController", "members/com.oblatia.pregnancy.controller.tools.OvulatePagerController", false, OvulatePagerController.class);
    }

    // 获取所有依赖项的Binding
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        ovulatePagerBinding = (Binding<OvulatePagerManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.OvulatePagerManager", OvulatePagerController.class, getClass().getClassLoader());
        menstrualTimeBinding = (Binding<MenstrualTimeManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.MenstrualTimeManager", OvulatePagerController.class, getClass().getClassLoader());
        // Asks for PregnancyController by its members key, so only its field injection is used and
        // it is never constructed here. false allows the parent class to have no injectable
        // members.
        controllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", OvulatePagerController.class, getClass().getClassLoader(), false, true);
    }

    /* 对所有的依赖项都放置在set集合里 */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set, so the graph checks them as needs of field injection
        // rather than of construction.
        injectMembersBindings.add(ovulatePagerBinding);
        injectMembersBindings.add(menstrualTimeBinding);
        injectMembersBindings.add(controllerBinding);
    }

    // 创建实例并注入所有的注解变量
    @Override
    public OvulatePagerController get() {
        OvulatePagerController result = new OvulatePagerController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OvulatePagerController object) {
        object.ovulatePagerManager = ovulatePagerBinding.get();
        object.menstrualTimeManager = menstrualTimeBinding.get();
        // Runs after the two manager fields are set and fills the fields declared in
        // PregnancyController.
        controllerBinding.injectMembers(object);
    }

}
