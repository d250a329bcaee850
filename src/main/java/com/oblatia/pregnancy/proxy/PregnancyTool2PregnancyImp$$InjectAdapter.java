/*
 * Builds and fills PregnancyTool2PregnancyImp for the Dagger 1 runtime. The linker first calls
 * attach, which looks up one Lazy binding for each injected manager by its key string.
 * getDependencies then reports those bindings so the graph can be checked and linked. get creates
 * a fresh instance and hands it to injectMembers, which copies a Lazy wrapper from each binding
 * into the package-visible field of the same name. attach has to run before get or injectMembers,
 * since until then every binding field is null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an  implementation of ${@link Binding} for dependency injection
 */
public final class PregnancyTool2PregnancyImp$$InjectAdapter extends
		Binding<PregnancyTool2PregnancyImp> implements
		MembersInjector<PregnancyTool2PregnancyImp>,
		Provider<PregnancyTool2PregnancyImp> {
	/**
	 * Each field holds the binding for a Lazy wrapper, not for the manager itself, so nothing
	 * behind it is resolved until the target calls get on the wrapper.
	 */
	private Binding<Lazy<AccountManager>> accountManager;
	private Binding<Lazy<AppConfigurationManager>> appConfigurationManager;
	private Binding<Lazy<BabyMultiManager>> babyMultiManager;
	private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
	private Binding<Lazy<JumperUtil>> promotionJumperUtil;
	private Binding<Lazy<UserBizManager>> userBizManager;
	private Binding<Lazy<UserInfoManager>> userInfoManager;

	public PregnancyTool2PregnancyImp$$InjectAdapter() {
		// The first key is the provision key and the second the members-injection key, both built
		// from the target's fully qualified name. false marks the binding as not singleton, so
		// each get call yields a new instance.
		super("com.oblatia.pregnancy.proxy.PregnancyTool2PregnancyImp",
				"members/com.oblatia.pregnancy.proxy.PregnancyTool2PregnancyImp",
				false, PregnancyTool2PregnancyImp.class);
	}

	/**
	 * {@inheritDoc}
     * @param linker injector to link dependencies
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(final Linker linker) {
		// The key string must match the key under which a Lazy binding for this type is
		// registered. The cast that follows is unchecked, so only the string ties the binding to
		// its type. The target class is passed as the requester.
		this.accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.userInfoManager = (Binding<Lazy<UserInfoManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.UserInfoManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.appConfigurationManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.promotionJumperUtil = (Binding<Lazy<JumperUtil>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
		this.userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding(
				"dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>",
				PregnancyTool2PregnancyImp.class, getClass().getClassLoader());
	}

    /**
     * {@inheritDoc}
     * @param getBindings the set of related bindings
     * @param injectMembersBindings the set of related injectMembersBindings
     */
	@Override
	public void getDependencies(
			final Set<Binding<?>> getBindings,
			final Set<Binding<?>> injectMembersBindings) {
		// Only members-injection dependencies are reported and getBindings is left untouched,
		// because the target is built with its no-argument constructor and needs nothing at
		// construction time.
		injectMembersBindings.add(this.accountManager);
		injectMembersBindings.add(this.userInfoManager);
		injectMembersBindings.add(this.babyMultiManager);
		injectMembersBindings.add(this.menstrualTimeManager);
		injectMembersBindings.add(this.appConfigurationManager);
		injectMembersBindings.add(this.promotionJumperUtil);
		injectMembersBindings.add(this.userBizManager);

	}

   /**
    *  {@inheritDoc}.
    * @return a newly create TARGET instance
    */
	@Override
	public PregnancyTool2PregnancyImp get() {
		// The instance is complete only after injectMembers; calling a manager-backed method
		// before that would dereference a null field.
		PregnancyTool2PregnancyImp result = new PregnancyTool2PregnancyImp();
		injectMembers(result);
		return result;
	}

  /**
   *  {@inheritDoc}
   * @param object the target instance
   */
	@Override
	public void injectMembers(final PregnancyTool2PregnancyImp object) {
		// The assignments do not depend on each other, so their order does not matter. Each field
		// name must exist on the target with package access for these writes to compile.
		object.accountManager = this.accountManager.get();
		object.userInfoManager = this.userInfoManager.get();
		object.babyMultiManager = this.babyMultiManager.get();
		object.menstrualTimeManager = this.menstrualTimeManager.get();
		object.appConfigurationManager = this.appConfigurationManager.get();
		object.promotionJumperUtil = this.promotionJumperUtil.get();
		object.userBizManager = this.userBizManager.get();

	}
}
