/*
 * Creates TopicSearchFragment instances and fills their injected fields for Dagger's object graph.
 * attach asks the Linker for the CategorySearchController binding and for SearchBaseFragment's
 * members binding, and getDependencies reports both so the graph can link them. get builds the
 * fragment with its no-argument constructor and then runs injectMembers. injectMembers sets
 * categorySearchController and hands the inherited fields to the parent binding. attach must run
 * before get or injectMembers, because both read the bindings it stores.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import com.oblatia.pregnancy.home.controller.CategorySearchController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TopicSearchFragment$$InjectAdapter extends Binding<TopicSearchFragment>
        implements MembersInjector<TopicSearchFragment>, Provider<TopicSearchFragment> {
    private Binding<CategorySearchController> controllerBinding;
    private Binding<SearchBaseFragment> parentBinding;

    public TopicSearchFragment$$InjectAdapter() {
        // The false marks the binding as not singleton, so each get call builds a new fragment.
        super("com.oblatia.pregnancy.home.ui.home.search.TopicSearchFragment", "members/com.oblatia.pregnancy.home.ui.home.search.TopicSearchFragment", false, TopicSearchFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<CategorySearchController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.CategorySearchController", TopicSearchFragment.class, getClass().getClassLoader());
        parentBinding = (Binding<SearchBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.home.search.SearchBaseFragment", TopicSearchFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public TopicSearchFragment get() {
        TopicSearchFragment result = new TopicSearchFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TopicSearchFragment object) {
        object.categorySearchController = controllerBinding.get();
        parentBinding.injectMembers(object);
    }

}
