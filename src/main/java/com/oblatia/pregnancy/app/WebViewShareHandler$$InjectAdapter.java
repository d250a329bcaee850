/*
 * Dagger 1 binding that builds and fills WebViewShareHandler. attach asks the Linker for the two
 * Lazy manager bindings, and getDependencies reports them as member-injection dependencies. get
 * creates the handler and then fills its fields through injectMembers. attach must run before get
 * or injectMembers, because both read the bindings that attach stores.
 */
package com.oblatia.pregnancy.app;

import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.manager.AccountManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WebViewShareHandler$$InjectAdapter extends Binding<WebViewShareHandler> implements Provider<WebViewShareHandler>, MembersInjector<WebViewShareHandler> {
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<ShareManager>> mShareManager;

  public WebViewShareHandler$$InjectAdapter() {
    // The two keys let this binding answer both provision and member-injection requests, and the
    // true flag marks it as a singleton, matching @Singleton on the handler class.
    super("com.oblatia.pregnancy.app.WebViewShareHandler", "members/com.oblatia.pregnancy.app.WebViewShareHandler", true, WebViewShareHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    // The keys are the string forms of the Lazy types, so renaming or moving either manager class
    // means changing these strings too.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", WebViewShareHandler.class, getClass().getClassLoader());
    mShareManager = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.ShareManager>", WebViewShareHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set rather than the get set because they reach the handler
    // through its fields, not through its constructor.
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(mShareManager);
  }

  @Override
  public WebViewShareHandler get() {
    // The handler's no-argument constructor is package-private, so this adapter has to stay in the
    // same package.
    WebViewShareHandler result = new WebViewShareHandler();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WebViewShareHandler object) {
    // Each get() here hands over a Lazy wrapper; the manager behind it is only resolved when the
    // handler calls get() on that wrapper.
    object.accountManager = accountManager.get();
    object.mShareManager = mShareManager.get();
  }
}
