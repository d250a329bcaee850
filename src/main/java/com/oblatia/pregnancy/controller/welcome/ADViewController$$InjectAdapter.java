package com.oblatia.pregnancy.controller.welcome;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is responsible for dependency injection for
 * {@link ADViewController}.
 */
public final class ADViewController$$InjectAdapter extends Binding<ADViewController>
		implements Provider<ADViewController>, MembersInjector<ADViewController> {
	private Binding<ADModelManager> adModelManager;
	private Binding<JumperUtil> promotionJumperUtil;
	private Binding<PregnancyController> supertype;

	public ADViewController$$InjectAdapter() {
		// Key strings must match the class's fully qualified name; the last flags mark the binding
		// as not singleton.
		super("com.oblatia.pregnancy.controller.welcome.ADViewController", "members/com.oblatia.pregnancy.controller.welcome.ADViewController", false, ADViewController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		adModelManager = (Binding<ADModelManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ADModelManager", ADViewController.class, getClass().getClassLoader());
		promotionJumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", ADViewController.class, getClass().getClassLoader());
		// The supertype binding is requested for members only, so fields injected in
		// PregnancyController are filled as well.
		supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ADViewController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally retrieve dependencies from Dagger. Keys in the
	 * ObjectGraph will already be linked.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(adModelManager);
		injectMembersBindings.add(promotionJumperUtil);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Used internally to inject instances that are requested directly from
	 * the ObjectGraph, such as injected Activities
	 */
	@Override
	public ADViewController get() {
		ADViewController result = new ADViewController();
		// Constructing and then injecting the fields leaves the managers non-null before any
		// method on the result is called.
		injectMembers(result);
		return result;
	}

	/**
	 * Used internally to inject fields
	 */
	@Override
	public void injectMembers(ADViewController object) {
		object.adModelManager = adModelManager.get();
		object.promotionJumperUtil = promotionJumperUtil.get();
		// Superclass members are injected after this class's own fields.
		supertype.injectMembers(object);
	}
}
