/*
 * Dagger binding that builds AboutActivity objects and fills their injected fields. attach() asks
 * the linker for the AboutController binding and for the members-only binding of
 * PregnancyActivity, so it must run before get() or injectMembers(); until then both fields are
 * null. get() creates a fresh activity and hands it to injectMembers(), which sets the subclass
 * field and then lets the parent binding fill the inherited fields. getDependencies() reports both
 * bindings as members-injection dependencies only, because the no-argument constructor needs
 * nothing.
 */
package com.oblatia.pregnancy.ui.my.setting;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.AboutController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AboutActivity$$InjectAdapter extends Binding<AboutActivity> implements MembersInjector<AboutActivity>, Provider<AboutActivity> {
    private Binding<AboutController> aboutController;
    private Binding<PregnancyActivity> supertype;

    public AboutActivity$$InjectAdapter() {
        // The first key serves provision and the "members/" key serves field injection; false
        // marks the binding as not a singleton, so each get() returns a new activity.
        super("com.oblatia.pregnancy.ui.my.setting.AboutActivity", "members/com.oblatia.pregnancy.ui.my.setting.AboutActivity", false, AboutActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.aboutController = (Binding<AboutController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.AboutController", AboutActivity.class, getClass().getClassLoader());
        // The "members/" prefix requests only the field injection of PregnancyActivity, not its
        // construction, since the activity object already exists.
        this.supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", AboutActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public AboutActivity get() {
        AboutActivity result = new AboutActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AboutActivity object) {
        // The subclass field is set first, then the inherited fields, so both levels are filled
        // before the activity uses them.
        object.aboutController = this.aboutController.get();
        this.supertype.injectMembers(object);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.aboutController);
        injectMembersBindings.add(this.supertype);
    }
}
