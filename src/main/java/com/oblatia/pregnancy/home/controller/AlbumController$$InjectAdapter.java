/*
 * Builds and fills AlbumController for the Dagger object graph. attach asks the linker for three
 * bindings, and getDependencies reports them so the graph links them first. get and injectMembers
 * then write the two lazy manager fields and pass the object to the superclass binding. attach
 * must run before get or injectMembers, because both read the bindings it sets.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.MediaCacheManager;
import com.oblatia.pregnancy.tools.manager.MediaManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injection adapter for {@link AlbumController}.
 */
public final class AlbumController$$InjectAdapter extends Binding<AlbumController> { 

    /**
     * Resolves to a Lazy wrapper, so the MediaManager itself is created only when the controller
     * first calls get on it.
     */
    private Binding<Lazy<MediaManager>> mediaManager;

    private Binding<Lazy<MediaCacheManager>> mCacheManager;

    /**
     * Members-injection binding for the superclass, used to fill PregnancyHomeBaseController's own
     * fields after this class's fields.
     */
    private Binding<PregnancyHomeBaseController> supertype;

    public AlbumController$$InjectAdapter() {
        // The provide key and members key both come from AlbumController's name, and false marks
        // it as not a singleton, so each get builds a new instance.
        super("com.oblatia.pregnancy.home.controller.AlbumController", "members/com.oblatia.pregnancy.home.controller.AlbumController", false, AlbumController.class);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mediaManager = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MediaManager>", AlbumController.class, getClass().getClassLoader());
        mCacheManager = (Binding<Lazy<MediaCacheManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.MediaCacheManager>", AlbumController.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", AlbumController.class, getClass().getClassLoader(), false, true);
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mediaManager);
        injectMembersBindings.add(mCacheManager);
        // All three are members-injection dependencies; getBindings stays empty because the
        // constructor takes no arguments.
        injectMembersBindings.add(supertype);
    }
    
    @Override
    public AlbumController get() {
        AlbumController result = new AlbumController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AlbumController object) {
        object.mMediaManager = mediaManager.get();
        object.mCacheManager = mCacheManager.get();
        supertype.injectMembers(object);
    }

}
