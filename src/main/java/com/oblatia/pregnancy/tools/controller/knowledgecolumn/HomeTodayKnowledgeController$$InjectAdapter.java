/*
 * Dagger binding that creates HomeTodayKnowledgeController instances and injects their fields.
 * attach resolves lazy bindings for the knowledge, reader and statistics managers, plus the
 * members-only binding for PregnancyToolBaseController. get builds the controller through its
 * implicit no-argument constructor and passes it to injectMembers. injectMembers assigns the three
 * lazy fields and then hands the object to the base binding for the inherited fields. Every
 * binding field is null until attach has run, so the linker must attach this binding first.
 */
package com.oblatia.pregnancy.tools.controller.knowledgecolumn;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.manager.TodayKnowledgeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<HomeTodayKnowledgeController>} implementation which satisfies
 * dependencies of instances of this class by delegating to
 * {@link HomeTodayKnowledgeController#HomeTodayKnowledgeController}.
 */
public final class HomeTodayKnowledgeController$$InjectAdapter
		extends Binding<HomeTodayKnowledgeController> implements Provider<HomeTodayKnowledgeController>, MembersInjector<HomeTodayKnowledgeController> {
	private Binding<Lazy<TodayKnowledgeManager>> todayKnowledgeManagerLazy;
	private Binding<Lazy<ReaderManager>> mReaderManager;
	private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
	private Binding<PregnancyToolBaseController> base;

	public HomeTodayKnowledgeController$$InjectAdapter() {
		// The members/ key serves field-only injection requests; false means each get call yields
		// a new controller rather than a shared one.
		super("com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController", "members/com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController", false, HomeTodayKnowledgeController.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		todayKnowledgeManagerLazy = (Binding<Lazy<TodayKnowledgeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.TodayKnowledgeManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
		mReaderManager = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ReaderManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
		oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", HomeTodayKnowledgeController.class, getClass().getClassLoader());
		base = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", HomeTodayKnowledgeController.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Used internally obtain dependency information, such as for cyclical
	 * graph detection.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All four dependencies are field injections and none are constructor arguments, so
		// nothing is added to getBindings.
		injectMembersBindings.add(todayKnowledgeManagerLazy);
		injectMembersBindings.add(mReaderManager);
		injectMembersBindings.add(oblatiaStatisticalManager);
		injectMembersBindings.add(base);
	}

	@Override
	public HomeTodayKnowledgeController get() {
		HomeTodayKnowledgeController result = new HomeTodayKnowledgeController();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(HomeTodayKnowledgeController object) {
		// Lazy wrappers are assigned here, so each manager is only created when the controller
		// first calls get on it.
		object.todayKnowledgeManagerLazy = todayKnowledgeManagerLazy.get();
		object.mReaderManager = mReaderManager.get();
		object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
		base.injectMembers(object);
	}

}
