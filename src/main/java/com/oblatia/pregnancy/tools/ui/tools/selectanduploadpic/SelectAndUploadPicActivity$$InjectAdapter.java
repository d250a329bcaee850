/*
 * Dagger binding for SelectAndUploadPicActivity that both builds the activity and fills in its
 * injected fields. attach resolves two bindings from the linker: SelectAndUploadPicController, and
 * the members-only binding of PregnancyToolBaseActivity. get creates an instance and runs
 * injectMembers on it. injectMembers sets this class's controller field and then lets the
 * base-class binding fill in the inherited fields. attach must run before get or injectMembers,
 * since both bindings are null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.SelectAndUploadPicController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SelectAndUploadPicActivity$$InjectAdapter extends Binding<SelectAndUploadPicActivity>
        implements Provider<SelectAndUploadPicActivity>, MembersInjector<SelectAndUploadPicActivity> {
    private  Binding<SelectAndUploadPicController> controller;
    private  Binding<PregnancyToolBaseActivity> supertype;

    public SelectAndUploadPicActivity$$InjectAdapter() {
        // The first key is the provider key, the second is the members-injection key, and false
        // marks the binding as not a singleton.
        super("com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", "members/com.oblatia.pregnancy.tools.ui.tools.selectanduploadpic.SelectAndUploadPicActivity", false, SelectAndUploadPicActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        controller = (Binding<SelectAndUploadPicController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.SelectAndUploadPicController", SelectAndUploadPicActivity.class, getClass().getClassLoader());
        // Requests the base class's members binding so the fields that PregnancyToolBaseActivity
        // declares are injected as well.
        supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", SelectAndUploadPicActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies are reported as members-injection dependencies, matching how
        // injectMembers uses them.
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public SelectAndUploadPicActivity get() {
        SelectAndUploadPicActivity result = new SelectAndUploadPicActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SelectAndUploadPicActivity object) {
        // Sets the subclass field first, then delegates the inherited fields to the supertype
        // binding.
        object.controller = this.controller.get();
        supertype.injectMembers(object);
    }

}
