/*
 * Dagger binding for MusicStoryDetailFragment: attach looks up a StoryController binding and the
 * member binding of PregnancyHomeBaseFragment, and getDependencies reports both to the graph.
 * createInstance and injectMembers both go through injectFragment, which fills the fragment's own
 * field and then hands the object to the base-class binding. attach has to run before get or
 * injectMembers, because until then both binding fields are null.
 */
package com.oblatia.pregnancy.home.ui.tools;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.StoryController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MusicStoryDetailFragment$$InjectAdapter extends Binding {
    private Binding<StoryController> storyControllerBinding;
    private Binding<PregnancyHomeBaseFragment> homeBaseFragmentBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object member) {
        injectFragment((MusicStoryDetailFragment) member);
    }

    public MusicStoryDetailFragment$$InjectAdapter() {
        // The plain key serves requests for the fragment itself, and the "members/" key serves
        // requests to inject an existing instance; false marks the binding as not a singleton.
        super("com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailFragment", "members/com.oblatia.pregnancy.home.ui.tools.MusicStoryDetailFragment", false, MusicStoryDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        storyControllerBinding = (Binding<StoryController>) linker.requestBinding("com.oblatia.pregnancy.home.controller.StoryController", MusicStoryDetailFragment.class, getClass().getClassLoader());
        // The "members/" key requests only field injection for the base class, not a way to
        // construct it.
        homeBaseFragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", MusicStoryDetailFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Both bindings are reported as member-injection dependencies, and getBindings is left
        // untouched.
        injectMembersBindings.add(storyControllerBinding);
        injectMembersBindings.add(homeBaseFragmentBinding);
    }

    public MusicStoryDetailFragment createInstance() {
        MusicStoryDetailFragment result = new MusicStoryDetailFragment();
        injectFragment(result);
        return result;
    }

    public void injectFragment(MusicStoryDetailFragment object) {
        // The subclass field is set first, and then the base-class fields are injected on the same
        // object.
        object.mStoryController = storyControllerBinding.get();
        homeBaseFragmentBinding.injectMembers(object);
    }
}
