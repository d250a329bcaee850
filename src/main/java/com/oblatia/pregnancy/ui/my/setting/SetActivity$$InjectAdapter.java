package com.oblatia.pregnancy.ui.my.setting;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.SettingController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injector for com.oblatia.pregnancy.ui.my.setting.SetActivity
 */
public final class SetActivity$$InjectAdapter extends Binding<SetActivity> implements Provider<SetActivity>, MembersInjector<SetActivity> {

	private Binding<SettingController> settingControllerBinding;
	private Binding<PregnancyActivity> supertypeBinding;

	public SetActivity$$InjectAdapter() {
		super("com.oblatia.pregnancy.ui.my.setting.SetActivity", "members/com.oblatia.pregnancy.ui.my.setting.SetActivity", NOT_SINGLETON, SetActivity.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		settingControllerBinding = (Binding<SettingController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.SettingController", SetActivity.class, getClass().getClassLoader());
		// Requests the supertype's members binding so that base-class fields are injected as well.
		supertypeBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", SetActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally to get dependencies of bindings/providers.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(settingControllerBinding);
		injectMembersBindings.add(supertypeBinding);
	}

	/**
	 * Returns a fully-injected instance of this class. Neither
	 * {@link #attach} nor {@link #getDependencies getDependencies} need
	 * have been previously called.
	 * <p/>
	 * When using {@link #get} and {@link #injectMembers} together,
	 * callers must remember to inject dependencies before using this
	 * instance.
	 */
	@Override
	public SetActivity get() {
		SetActivity result = new SetActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * <p/>
	 * optionally including fields from supertypes, if this binding includes
	 * them.
	 */
	@Override
	public void injectMembers(SetActivity object) {
		// The field is set before the supertype members; getDependencies must list both bindings
		// for the linker to resolve them.
		object.settingController = settingControllerBinding.get();
		supertypeBinding.injectMembers(object);
	}

}
