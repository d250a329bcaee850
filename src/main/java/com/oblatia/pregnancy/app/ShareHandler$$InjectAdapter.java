/*
 * Dagger binding for ShareHandler. attach asks the linker for the members binding of
 * ShareInterceptor, and get() creates a ShareHandler with its no-arg constructor and then injects
 * members through that binding. getDependencies lists that binding only as a members-injection
 * dependency, because the constructor takes no arguments.
 */
package com.oblatia.pregnancy.app;

import com.oblatia.framework.share.controller.ShareInterceptor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ShareHandler$$InjectAdapter extends Binding<ShareHandler> implements Provider<ShareHandler>, MembersInjector<ShareHandler> {
  private Binding<ShareInterceptor> shareInterceptorBinding;

  public ShareHandler$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every call to get() creates a
    // new ShareHandler.
    super("com.oblatia.pregnancy.app.ShareHandler", "members/com.oblatia.pregnancy.app.ShareHandler", false, ShareHandler.class);
  }

  @Override public void attach(Linker linker) {
    // Requesting the superclass's members key means fields injected into ShareInterceptor are
    // filled for ShareHandler too; attach must run before get or injectMembers, which use this
    // binding.
    shareInterceptorBinding = (Binding<ShareInterceptor>) linker.requestBinding("members/com.oblatia.framework.share.controller.ShareInterceptor", ShareHandler.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(shareInterceptorBinding);
  }

  @Override public ShareHandler get() {
    ShareHandler result = new ShareHandler();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ShareHandler object) {
    shareInterceptorBinding.injectMembers(object);
  }
}
