/*
 * Dagger 1 members-injection binding for PushMsgProcessor. attach looks up the account manager,
 * message manager and jump helper bindings by their class-name keys, getDependencies reports them
 * to the linker, and injectMembers copies each resolved instance into the processor's
 * package-visible fields. attach must run before injectMembers, because the binding fields stay
 * null until then.
 */
package com.oblatia.pregnancy.push.processor;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that supports field and method injections.
 */
public final class PushMsgProcessor$$InjectAdapter extends Binding<PushMsgProcessor> implements
		MembersInjector<PushMsgProcessor> {
	private Binding<AccountManager> accountManager;
	private Binding<MessageManager> messageManager;
	private Binding<JumperUtil> jumperUtil;

	public PushMsgProcessor$$InjectAdapter() {
		// A null provide key plus a "members/" key means this binding only fills the fields of
		// existing objects and never constructs one; false marks it as not a singleton.
		super(null, "members/com.oblatia.pregnancy.push.processor.PushMsgProcessor", false,
				PushMsgProcessor.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		accountManager = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager",
				PushMsgProcessor.class, getClass().getClassLoader());
		messageManager = (Binding<MessageManager>) linker.requestBinding("com.oblatia.pregnancy.manager.MessageManager",
				PushMsgProcessor.class, getClass().getClassLoader());
		jumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil",
				PushMsgProcessor.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(accountManager);
		injectMembersBindings.add(messageManager);
		injectMembersBindings.add(jumperUtil);
	}

	@Override
	public void injectMembers(PushMsgProcessor object) {
		// Each get() resolves its instance at injection time; the target fields are not private so
		// this class can assign them directly.
		object.accountManager = accountManager.get();
		object.messageManager = messageManager.get();
		object.jumperUtil = jumperUtil.get();
	}

}
