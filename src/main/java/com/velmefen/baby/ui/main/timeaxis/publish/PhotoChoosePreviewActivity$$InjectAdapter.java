/*
 * Binds PhotoChoosePreviewActivity for Dagger: attach looks up a BabyTimeController binding and
 * the members binding of PhotoPreviewActivity, and injectFields sets controller and then lets that
 * parent binding fill the inherited fields. attach must run before get, injectMembers or
 * newInstance, because both binding fields stay null until then.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoChoosePreviewActivity$$InjectAdapter extends Binding<PhotoChoosePreviewActivity> implements MembersInjector<PhotoChoosePreviewActivity>, Provider<PhotoChoosePreviewActivity> {
    private Binding<BabyTimeController> controllerBinding;
    private Binding<PhotoPreviewActivity> activityBinding;

    @Override
    public PhotoChoosePreviewActivity get() {
        return newInstance();
    }

    @Override
    public void injectMembers(PhotoChoosePreviewActivity message) {
        injectFields(message);
    }

    public PhotoChoosePreviewActivity$$InjectAdapter() {
        // The first key provides the activity, the members/ key injects into an existing one, and
        // false marks the binding as not a singleton.
        super("com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity", "members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoChoosePreviewActivity", false, PhotoChoosePreviewActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<BabyTimeController>) linker.requestBinding("com.velmefen.baby.controller.BabyTimeController", PhotoChoosePreviewActivity.class, getClass().getClassLoader());
        activityBinding = (Binding<PhotoPreviewActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.timeaxis.publish.PhotoPreviewActivity", PhotoChoosePreviewActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are listed only as members-injection dependencies, because newInstance
        // builds the activity with its no-argument constructor.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(activityBinding);
    }

    public PhotoChoosePreviewActivity newInstance() {
        PhotoChoosePreviewActivity result = new PhotoChoosePreviewActivity();
        injectFields(result);
        return result;
    }

    public void injectFields(PhotoChoosePreviewActivity object) {
        object.controller = controllerBinding.get();
        activityBinding.injectMembers(object);
    }
}
