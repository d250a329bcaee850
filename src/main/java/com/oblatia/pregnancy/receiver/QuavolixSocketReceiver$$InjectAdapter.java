/*
 * Dagger binding for QuavolixSocketReceiver. attach looks up the JumperUtil binding through the
 * linker, and getDependencies reports it as a member-injection dependency. get and injectMembers
 * copy its value into the receiver's jumperUtil field. attach must run before injection, because
 * the binding field stays null until then.
 */
package com.oblatia.pregnancy.receiver;

import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Mapper. File Automatically Generated. DO NOT MODIFY!!!
 */
public final class QuavolixSocketReceiver$$InjectAdapter extends Binding<QuavolixSocketReceiver>
		implements MembersInjector<QuavolixSocketReceiver>, Provider<QuavolixSocketReceiver> {
	
	private Binding<JumperUtil> jumperUtilBinding;
	
	
	public QuavolixSocketReceiver$$InjectAdapter() {
		super("com.oblatia.pregnancy.receiver.QuavolixSocketReceiver",
				"members/com.oblatia.pregnancy.receiver.QuavolixSocketReceiver", false,
				QuavolixSocketReceiver.class);
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		jumperUtilBinding = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", QuavolixSocketReceiver.class,
				getClass().getClassLoader());
	}

	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(jumperUtilBinding);
	}

	
	@Override
	public QuavolixSocketReceiver get() {
		// The no-argument constructor runs first and itself calls PregnancyApp.inject, before
		// injectMembers sets the field here.
		QuavolixSocketReceiver result = new QuavolixSocketReceiver();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(QuavolixSocketReceiver object) {
		object.jumperUtil = jumperUtilBinding.get();
	}
}
