/*
 * Dagger binding for PhotoUploadController: get builds it with the no-arg constructor, then
 * injectMembers sets the timeLineManager field and hands the rest to TimeAxisController's members
 * binding. attach must run first, because both binding fields stay null until the linker resolves
 * them.
 */
package com.velmefen.baby.ui.main.timeaxis.upload;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.manager.TimeLineManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoUploadController$$InjectAdapter extends Binding<PhotoUploadController> implements MembersInjector<PhotoUploadController>, Provider<PhotoUploadController> {
    private Binding<TimeLineManager> timeLineManager;
    private Binding<TimeAxisController> supertype;

    public PhotoUploadController$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadController", "members/com.velmefen.baby.ui.main.timeaxis.upload.PhotoUploadController", false, PhotoUploadController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        timeLineManager = (Binding<TimeLineManager>) linker.requestBinding("com.velmefen.baby.manager.TimeLineManager", PhotoUploadController.class, getClass().getClassLoader());
        // A members-only key, so this binding only fills the superclass's injected fields and
        // never creates a TimeAxisController.
        supertype = (Binding<TimeAxisController>) linker.requestBinding("members/com.velmefen.baby.controller.TimeAxisController", PhotoUploadController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are reported as members-injection dependencies, not constructor dependencies, since
        // the constructor takes no arguments.
        injectMembersBindings.add(timeLineManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PhotoUploadController get() {
        PhotoUploadController result = new PhotoUploadController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PhotoUploadController object) {
        object.timeLineManager = timeLineManager.get();
        supertype.injectMembers(object);
    }

}
