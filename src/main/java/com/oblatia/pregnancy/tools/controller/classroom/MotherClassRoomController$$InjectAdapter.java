/*
 * Dagger binding that creates MotherClassRoomController instances and fills their injected fields.
 * The constructor registers the class under both its provide key and its members key. attach then
 * resolves one binding for the lazy classroom manager and one for the members of
 * PregnancyToolBaseController. get builds a controller with the no-argument constructor and hands
 * it to injectMembers, which sets the manager field and then lets the base binding fill the
 * inherited fields. attach must run before get or injectMembers, because both binding fields stay
 * null until then.
 */
package com.oblatia.pregnancy.tools.controller.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MotherClassRoomController>} implementation which satisfies
 * dependencies of instances of this class by delegating to
 * {@link MotherClassRoomController#MotherClassRoomController}.
 */
public final class MotherClassRoomController$$InjectAdapter
		extends Binding<MotherClassRoomController> implements Provider<MotherClassRoomController>, MembersInjector<MotherClassRoomController> {
	private Binding<Lazy<MotherClassRoomManager>> manager;
	private Binding<PregnancyToolBaseController> base;

	public MotherClassRoomController$$InjectAdapter() {
		// The second key, with the members/ prefix, serves requests that only want field
		// injection; false marks the binding as not a singleton, so each get yields a new
		// controller.
		super("com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomController", "members/com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomController", false, MotherClassRoomController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		manager = (Binding<Lazy<MotherClassRoomManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomManager>", MotherClassRoomController.class, getClass().getClassLoader());
		base = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", MotherClassRoomController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(manager);
		injectMembersBindings.add(base);
	}

	@Override
	public MotherClassRoomController get() {
		MotherClassRoomController result = new MotherClassRoomController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MotherClassRoomController object) {
		object.manager = manager.get();
		base.injectMembers(object);
	}

}
