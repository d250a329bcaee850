/*
 * Dagger members-injection binding for SearchBaseActivity. attach resolves the
 * GlobalSearchController binding and the members binding of PregnancyHomeBaseActivity, and
 * getDependencies reports both. injectMembers fills the activity's own field first and then lets
 * the supertype binding inject the inherited fields. attach must run before injectMembers, because
 * both bindings stay null until then.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.GlobalSearchController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SearchBaseActivity$$InjectAdapter extends Binding<SearchBaseActivity>  {
    private Binding<GlobalSearchController> globalSearchController;
    private Binding<PregnancyHomeBaseActivity> supertype;

    public SearchBaseActivity$$InjectAdapter() {
        super(null, "members/com.oblatia.pregnancy.home.ui.home.search.SearchBaseActivity", false, SearchBaseActivity.class);
    }

    @Override public void attach(Linker linker) {
        globalSearchController = (Binding<GlobalSearchController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.GlobalSearchController", SearchBaseActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the base class's field injector rather than for a way to
        // provide an instance.
        supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", SearchBaseActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(globalSearchController);
        injectMembersBindings.add(supertype);
    }

    @Override public void injectMembers(SearchBaseActivity object) {
        object.globalSearchController = globalSearchController.get();
        supertype.injectMembers(object);
    }

}
