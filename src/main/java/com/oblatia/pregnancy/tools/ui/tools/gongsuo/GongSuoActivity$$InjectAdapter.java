/*
 * Dagger binding that builds and fills a GongSuoActivity. attach asks the linker for two bindings:
 * one for GongSuoController and one for the members of PregnancyToolBaseActivity. get makes a new
 * activity and passes it to injectMembers, which sets the controller field and then has the base
 * binding fill the inherited fields. attach must run before get or injectMembers, because both
 * binding fields are null until it does.
 */
package com.oblatia.pregnancy.tools.ui.tools.gongsuo;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.GongSuoController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GongSuoActivity$$InjectAdapter extends Binding<GongSuoActivity> implements MembersInjector<GongSuoActivity>, Provider<GongSuoActivity> {
    private Binding<GongSuoController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> baseBinding;

    public GongSuoActivity$$InjectAdapter() {
        // The first key serves get and the "members/" key serves injectMembers; the false flag
        // marks the binding as not a singleton, so get builds a new activity on each call.
        super("com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity", "members/com.oblatia.pregnancy.tools.ui.tools.gongsuo.GongSuoActivity", false, GongSuoActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<GongSuoController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.GongSuoController", GongSuoActivity.class, getClass().getClassLoader());
        baseBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", GongSuoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are reported only as members-injection dependencies, since neither feeds a
        // constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public GongSuoActivity get() {
        GongSuoActivity result = new GongSuoActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GongSuoActivity object) {
        object.controller = controllerBinding.get();
        // Inherited fields are filled after the activity's own controller field.
        baseBinding.injectMembers(object);
    }

}
