/*
 * Dagger binding that builds a QuickSetActivity and fills its injected fields. attach must run
 * first, because it asks the linker for the two bindings that every later call reads, and they
 * stay null until then. getDependencies reports both bindings as member-injection dependencies.
 * get and createInstance construct a new activity and pass it to injectFields, which sets
 * quickSetController and then lets the BabyActivity members binding fill the inherited fields.
 */
package com.velmefen.baby.ui.main.quickset;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Adapter for Dagger.
 */
public final class QuickSetActivity$$InjectAdapter extends Binding
		implements MembersInjector, Provider {
	private Binding<QuickSetController> quickSetControllerBinding;
	private Binding<BabyActivity> babyActivityBinding;

	@Override
	public Object get() {
		return createInstance();
	}

	@Override
	public void injectMembers(Object object) {
		injectFields((QuickSetActivity) object);
	}

	public QuickSetActivity$$InjectAdapter() {
		// The first key is the provider key and the second is the members key; NOT_SINGLETON means
		// each get builds a fresh activity.
		super("com.velmefen.baby.ui.main.quickset.QuickSetActivity",
				"members/com.velmefen.baby.ui.main.quickset.QuickSetActivity",
				NOT_SINGLETON, QuickSetActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		quickSetControllerBinding = (Binding<QuickSetController>) linker .requestBinding("com.velmefen.baby.ui.main.quickset.QuickSetController",
				QuickSetActivity.class, 	 getClass().getClassLoader());
		// The "members/" key asks only for field injection of the superclass, not for a way to
		// construct a BabyActivity.
		babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding(
				"members/com.velmefen.baby.ui.main.BabyActivity",
				QuickSetActivity.class, getClass().getClassLoader(), false,
				true);
	}

	@Override
	public void getDependencies(Set getBindings,
			Set injectMembersBindings) {
		injectMembersBindings.add(quickSetControllerBinding);
		injectMembersBindings.add(babyActivityBinding);
	}

	public QuickSetActivity createInstance() {
		QuickSetActivity result = new QuickSetActivity();
		injectFields(result);
		return result;
	}

	/**
	 * The own field is set before the superclass injection runs.
	 */
	public void injectFields(QuickSetActivity object) {
		object.quickSetController = quickSetControllerBinding.get();
		babyActivityBinding.injectMembers(object);
	}
}
