/*
 * Dagger 1 binding for MessageManager, which has no injected fields of its own. attach requests
 * only the members binding of the PregnancyManager superclass, and injectMembers delegates to it,
 * so a new object receives just its inherited injected fields. get constructs the object with the
 * no-argument constructor and then injects it.
 */
package com.oblatia.pregnancy.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MessageManager$$InjectAdapter extends Binding<MessageManager> implements MembersInjector<MessageManager>, Provider<MessageManager> {
    private Binding<PregnancyManager> pregnancyManager;

    public MessageManager$$InjectAdapter() {
        // The third argument, false, makes this a non-singleton binding, so each get call builds a
        // new MessageManager.
        super("com.oblatia.pregnancy.manager.MessageManager", "members/com.oblatia.pregnancy.manager.MessageManager", false, MessageManager.class);
    }

    @Override
    public void attach(Linker linker) {
        pregnancyManager = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", MessageManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(pregnancyManager);
    }

    @Override
    public MessageManager get() {
        // The constructor is package-private; this adapter can call it because it sits in the same
        // package.
        MessageManager result = new MessageManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MessageManager object) {
        pregnancyManager.injectMembers(object);
    }

}
