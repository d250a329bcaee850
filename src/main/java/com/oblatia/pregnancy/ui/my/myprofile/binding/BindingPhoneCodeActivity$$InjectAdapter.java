/*
 * Dagger members-injection adapter for BindingPhoneCodeActivity. attach resolves a binding for
 * BindController and the members binding of PregnancyActivity through the Linker. injectMembers
 * then fills the activity's bindController field and hands the same object to the supertype
 * binding, so inherited injected fields are set too. get builds a new activity with the
 * no-argument constructor and injects it. attach has to run before get or injectMembers, since
 * both dereference the bindings it stores.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an efficient Injection implementation for the
 * BindingPhoneCodeActivity class. In many cases, Dagger will use this class to
 * inject dependencies into the members fields of BindingPhoneCodeActivity
 * objects.
 * 
 */
public final class BindingPhoneCodeActivity$$InjectAdapter extends
		Binding<BindingPhoneCodeActivity> implements MembersInjector<BindingPhoneCodeActivity>, Provider<BindingPhoneCodeActivity> {
	private Binding<BindController> bindControllerBinding;
	private Binding<PregnancyActivity> pregnancyActivityBinding;

	/**
	 * The first key is the provision key and the second the members-injection key; false marks the
	 * binding as not singleton.
	 */
	public BindingPhoneCodeActivity$$InjectAdapter() {
		super("com.oblatia.pregnancy.ui.my.myprofile.binding.BindingPhoneCodeActivity",
				"members/com.oblatia.pregnancy.ui.my.myprofile.binding.BindingPhoneCodeActivity",
				false, BindingPhoneCodeActivity.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		bindControllerBinding = (Binding<BindController>) linker
				.requestBinding("com.oblatia.pregnancy.controller.my.BindController",
						BindingPhoneCodeActivity.class, getClass().getClassLoader());
		pregnancyActivityBinding = (Binding<PregnancyActivity>) linker
				.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity",
						BindingPhoneCodeActivity.class, getClass().getClassLoader(),
						false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Both bindings go to the members set only, because the constructor takes no injected
		// arguments.
		injectMembersBindings.add(bindControllerBinding);
		injectMembersBindings.add(pregnancyActivityBinding);
	}

	@Override
	public BindingPhoneCodeActivity get() {
		BindingPhoneCodeActivity result = new BindingPhoneCodeActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(BindingPhoneCodeActivity object) {
		object.bindController = bindControllerBinding.get();
		pregnancyActivityBinding.injectMembers(object);
	}

}
