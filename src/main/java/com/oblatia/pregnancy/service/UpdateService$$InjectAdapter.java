/*
 * Dagger binding for UpdateService. attach resolves VersionManager through the linker,
 * getDependencies declares it as a member-injection dependency, and injectMembers assigns it to
 * the versionManager field. get builds a fresh instance with the no-argument constructor and then
 * injects it.
 */
package com.oblatia.pregnancy.service;

import com.oblatia.pregnancy.manager.VersionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Mapper. File Automatically Generated. DO NOT MODIFY!!!
 */
public final class UpdateService$$InjectAdapter extends Binding<UpdateService>
		implements MembersInjector<UpdateService>, Provider<UpdateService> {
	
	private Binding<VersionManager> versionManagerBinding;
	
	
	public UpdateService$$InjectAdapter() {
		super("com.oblatia.pregnancy.service.UpdateService",
				"members/com.oblatia.pregnancy.service.UpdateService", false,
				UpdateService.class);
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		versionManagerBinding = (Binding<VersionManager>) linker.requestBinding("com.oblatia.pregnancy.manager.VersionManager", UpdateService.class,
				getClass().getClassLoader());
	}

	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(versionManagerBinding);
	}

	
	@Override
	public UpdateService get() {
		UpdateService result = new UpdateService();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(UpdateService object) {
		// Relies on attach having already set versionManagerBinding.
		object.versionManager = versionManagerBinding.get();
	}
}
