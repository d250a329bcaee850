/*
 * Dagger 1 members-injection binding for PushStatusMsgProcessor with one dependency. attach
 * requests the PushLoginManager binding by its class-name key, getDependencies reports it to the
 * linker, and injectMembers assigns its instance to the processor's package-visible field; attach
 * must have run first.
 */
package com.oblatia.pregnancy.push.processor;

import com.oblatia.pregnancy.push.manager.PushLoginManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that supports field and method injections.
 */
public final class PushStatusMsgProcessor$$InjectAdapter extends Binding<PushStatusMsgProcessor> implements
		MembersInjector<PushStatusMsgProcessor> {
	private Binding<PushLoginManager> pushLoginManager;

	public PushStatusMsgProcessor$$InjectAdapter() {
		// The null provide key and "members/" key mean Dagger uses this only to fill fields of
		// existing objects, never to create them.
		super(null, "members/com.oblatia.pregnancy.push.processor.PushStatusMsgProcessor", false,
				PushStatusMsgProcessor.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		pushLoginManager = (Binding<PushLoginManager>) linker.requestBinding("com.oblatia.pregnancy.push.manager.PushLoginManager",
				PushStatusMsgProcessor.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(pushLoginManager);
	}

	@Override
	public void injectMembers(PushStatusMsgProcessor object) {
		object.pushLoginManager = pushLoginManager.get();
	}

}
