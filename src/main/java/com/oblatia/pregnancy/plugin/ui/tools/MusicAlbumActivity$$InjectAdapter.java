/*
 * Dagger binding for MusicAlbumActivity, built like the fragment's adapter: attach resolves the
 * AlbumController binding and the PregnancyActivity members binding, getDependencies exposes both
 * to the linker, and injectFields assigns controller before the parent binding injects the
 * inherited fields.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.AlbumController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class responsible for injecting the objects into the correspondent MusicAlbumActivity's fields.
 * Also it is responsible to construct the MusicAlbumActivity.
 */
public final class MusicAlbumActivity$$InjectAdapter extends Binding<MusicAlbumActivity> implements MembersInjector<MusicAlbumActivity>, Provider<MusicAlbumActivity> {
    private Binding<AlbumController> controllerBinding;
    private Binding<PregnancyActivity> parentBinding;

    @Override
    public MusicAlbumActivity get() {
        return create();
    }

    @Override
    public void injectMembers(MusicAlbumActivity activity) {
        injectFields(activity);
    }

    public MusicAlbumActivity$$InjectAdapter() {
        // With the false flag nothing is cached, so each get builds a fresh activity through
        // create.
        super("com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.MusicAlbumActivity", false, MusicAlbumActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding =
                (Binding<AlbumController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AlbumController", MusicAlbumActivity.class, MusicAlbumActivity$$InjectAdapter.class.getClassLoader());
        // The "members/" prefix asks for PregnancyActivity's field injector rather than a
        // provider, so only its injected fields are filled and no PregnancyActivity is built.
        parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", MusicAlbumActivity.class,
                MusicAlbumActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
        dependencies.add(controllerBinding);
        dependencies.add(parentBinding);
    }

    public MusicAlbumActivity create() {
        MusicAlbumActivity result = new MusicAlbumActivity();
        injectFields(result);
        return result;
    }

    public void injectFields(MusicAlbumActivity object) {
        // controller is set before the parent fields, and both bindings must already be attached
        // or this throws.
        object.controller = controllerBinding.get();
        parentBinding.injectMembers(object);
    }
}
