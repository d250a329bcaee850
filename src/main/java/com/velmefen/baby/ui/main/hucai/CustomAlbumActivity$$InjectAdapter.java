/*
 * Dagger 1 binding that builds and injects CustomAlbumActivity. attach must run first: it looks up
 * the bindings for CustomAlbumController, TimeAxisPublishController and BabyActivity's members,
 * which stay null until then. getDependencies reports all three as injected-member dependencies.
 * get builds the activity with its no-arg constructor, and injectMembers sets commonCtrl and
 * pubCtrl before the BabyActivity binding fills the inherited fields.
 */
package com.velmefen.baby.ui.main.hucai;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CustomAlbumActivity$$InjectAdapter extends Binding<CustomAlbumActivity> implements MembersInjector<CustomAlbumActivity>, Provider<CustomAlbumActivity> {
	private Binding<CustomAlbumController> controllerBinding;
	private Binding<BabyActivity> supertype;
	private Binding<TimeAxisPublishController> timeAxisPublishBinding;

	public CustomAlbumActivity$$InjectAdapter() {
		// Passes the provider key, the members key, false for a non-singleton binding, and the
		// class that requires it.
		super("com.velmefen.baby.ui.main.hucai.CustomAlbumActivity", "members/com.velmefen.baby.ui.main.hucai.CustomAlbumActivity", false, CustomAlbumActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		controllerBinding = (Binding<CustomAlbumController>) linker.requestBinding("com.velmefen.baby.ui.main.hucai.CustomAlbumController", CustomAlbumActivity.class, getClass().getClassLoader());
		timeAxisPublishBinding = (Binding<TimeAxisPublishController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", CustomAlbumActivity.class, getClass()
				.getClassLoader());
		// Requested by its members key so that it injects BabyActivity's fields into this same
		// instance rather than supplying a new object.
		supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", CustomAlbumActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set1) {
		set1.add(controllerBinding);
		set1.add(timeAxisPublishBinding);
		set1.add(supertype);
	}

	@Override
	public CustomAlbumActivity get() {
		CustomAlbumActivity result = new CustomAlbumActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(CustomAlbumActivity object) {
		object.commonCtrl = controllerBinding.get();
		object.pubCtrl = timeAxisPublishBinding.get();
		supertype.injectMembers(object);

	}

}
