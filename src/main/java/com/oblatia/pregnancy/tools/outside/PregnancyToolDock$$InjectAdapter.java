/*
 * Fills the eleven lazily resolved dependencies of PregnancyToolDock by field assignment within a
 * Dagger 1 object graph. The linker first calls attach, which looks up one binding per field by
 * its string key. getDependencies then reports those bindings as members-injection dependencies so
 * the graph can validate and link them. Finally, injectMembers copies a Lazy handle from each
 * binding into the matching package-visible field of the dock. Because every field holds a Lazy
 * rather than the object, injection builds none of the controllers or proxies; each is created
 * only when the dock first calls get on its handle.
 */
package com.oblatia.pregnancy.tools.outside;

import com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.tools.controller.PregnancyTaskController;
import com.oblatia.pregnancy.tools.controller.TaiDongController;
import com.oblatia.pregnancy.tools.controller.ToolsStaticController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.manager.MergeDataManager;
import com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp;
import com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp;
import com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp;
import com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PregnancyToolDock$$InjectAdapter extends Binding<PregnancyToolDock> implements MembersInjector<PregnancyToolDock> {
	/**
	 * Each field holds the linker's binding for a Lazy wrapper, not for the target type. It stays
	 * null until attach runs, so getDependencies and injectMembers rely on attach having been
	 * called first.
	 */
	private Binding<Lazy<VaccineController>> vaccineController;
	private Binding<Lazy<AntenatalCareDetailController>> antenatalCareDetailController;
	private Binding<Lazy<MergeDataManager>> mergeDataManager;
	private Binding<Lazy<Pregnancy2ToolImp>> pregnancyMain2ToolImp;
	private Binding<Lazy<Seeyou2ToolImp>> seeyouClientMain2ToolImp;
	private Binding<Lazy<TaiDongController>> taiDongControllerLazy;
	private Binding<Lazy<PregnancyTaskController>> pregnancyTaskController;
	private Binding<Lazy<ToolJumperUtil>> mToolJumperUtil;
	private Binding<Lazy<PregnancyHome2ToolImp>> pregnancyHome2ToolImp;
	private Binding<Lazy<ToolsStaticController>> mToolsStaticController;
	private Binding<Lazy<BabyTime2ToolImp>> babyTime2ToolImp;

	public PregnancyToolDock$$InjectAdapter() {
		// The null provide key means this adapter can never construct a PregnancyToolDock; it only
		// injects into an instance that already exists. The graph finds it under the members/ key,
		// and NOT_SINGLETON means the binding itself caches no instance.
		super(null, "members/com.oblatia.pregnancy.tools.outside.PregnancyToolDock", NOT_SINGLETON, PregnancyToolDock.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each request passes three things: the key text of the Lazy type, PregnancyToolDock.class
		// as the class that needs it (named when the linker reports an unresolved binding), and
		// this class's loader for loading the key's classes. The unchecked cast of each result is
		// why the method suppresses warnings.
		vaccineController = (Binding<Lazy<VaccineController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.VaccineController>", PregnancyToolDock.class, getClass().getClassLoader());
		antenatalCareDetailController = (Binding<Lazy<AntenatalCareDetailController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController>", PregnancyToolDock.class, getClass().getClassLoader());
		mergeDataManager = (Binding<Lazy<MergeDataManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MergeDataManager>", PregnancyToolDock.class, getClass().getClassLoader());
		pregnancyMain2ToolImp = (Binding<Lazy<Pregnancy2ToolImp>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
		seeyouClientMain2ToolImp = (Binding<Lazy<Seeyou2ToolImp>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.proxy.Seeyou2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
		taiDongControllerLazy = (Binding<Lazy<TaiDongController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.TaiDongController>", PregnancyToolDock.class, getClass().getClassLoader());
		pregnancyTaskController = (Binding<Lazy<PregnancyTaskController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.PregnancyTaskController>", PregnancyToolDock.class, getClass().getClassLoader());
		mToolJumperUtil = (Binding<Lazy<ToolJumperUtil>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.outside.ToolJumperUtil>", PregnancyToolDock.class, getClass().getClassLoader());
		pregnancyHome2ToolImp = (Binding<Lazy<PregnancyHome2ToolImp>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
		mToolsStaticController = (Binding<Lazy<ToolsStaticController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.ToolsStaticController>", PregnancyToolDock.class, getClass().getClassLoader());
		babyTime2ToolImp = (Binding<Lazy<BabyTime2ToolImp>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp>", PregnancyToolDock.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Adding the bindings to injectMembersBindings rather than getBindings marks all eleven as
		// needed for field injection. The graph therefore checks that each resolves before
		// injectMembers runs.
		injectMembersBindings.add(vaccineController);
		injectMembersBindings.add(antenatalCareDetailController);
		injectMembersBindings.add(mergeDataManager);
		injectMembersBindings.add(pregnancyMain2ToolImp);
		injectMembersBindings.add(seeyouClientMain2ToolImp);
		injectMembersBindings.add(taiDongControllerLazy);
		injectMembersBindings.add(pregnancyTaskController);
		injectMembersBindings.add(mToolJumperUtil);
		injectMembersBindings.add(pregnancyHome2ToolImp);
		injectMembersBindings.add(mToolsStaticController);
		injectMembersBindings.add(babyTime2ToolImp);
	}

	@Override
	public void injectMembers(PregnancyToolDock object) {
		// get on the binding returns the Lazy handle, so only the handle is assigned here. The
		// controller or proxy behind it is built by the dock's own later get call. Direct
		// assignment works because the adapter shares the dock's package and the fields have no
		// access modifier.
		object.vaccineController = vaccineController.get();
		object.antenatalCareDetailController = antenatalCareDetailController.get();
		object.mergeDataManager = mergeDataManager.get();
		object.pregnancyMain2ToolImp = pregnancyMain2ToolImp.get();
		object.seeyouClientMain2ToolImp = seeyouClientMain2ToolImp.get();
		object.taiDongControllerLazy = taiDongControllerLazy.get();
		object.pregnancyTaskController = pregnancyTaskController.get();
		object.mToolJumperUtil = mToolJumperUtil.get();
		object.pregnancyHome2ToolImp = pregnancyHome2ToolImp.get();
		object.mToolsStaticController = mToolsStaticController.get();
		object.babyTime2ToolImp = babyTime2ToolImp.get();
	}

}
