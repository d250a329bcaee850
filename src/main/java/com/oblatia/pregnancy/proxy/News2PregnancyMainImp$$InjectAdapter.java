/*
 * Wires the three Lazy dependencies of News2PregnancyMainImp through Dagger 1's runtime graph. The
 * Linker first calls attach to resolve each dependency by its key string, and getDependencies then
 * reports those bindings for linking. Only after that may get or injectMembers run, since both
 * read the attached fields. get builds a fresh object on each call and fills it through
 * injectMembers.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection binding for News2PregnancyMainImp
 *
 */
public final class News2PregnancyMainImp$$InjectAdapter extends Binding<News2PregnancyMainImp> implements MembersInjector<News2PregnancyMainImp>, Provider<News2PregnancyMainImp> {
  /**
   * Each field stays null until attach runs; calling get or injectMembers before then throws
   * NullPointerException.
   */
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<HomeFragmentController>> homeFragmentController;
  private Binding<Lazy<AppConfigurationManager>> appConfigurationManagerLazy;

  public News2PregnancyMainImp$$InjectAdapter() {
    // The provide key is the class name, and the members key adds the members/ prefix.
    // NOT_SINGLETON means every get returns a new instance.
    super("com.oblatia.pregnancy.proxy.News2PregnancyMainImp", "members/com.oblatia.pregnancy.proxy.News2PregnancyMainImp", NOT_SINGLETON, News2PregnancyMainImp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The keys ask for Lazy wrappers, so each manager is built only when the target calls get on
    // its Lazy.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", News2PregnancyMainImp.class, getClass().getClassLoader());
    homeFragmentController = (Binding<Lazy<HomeFragmentController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.controller.HomeFragmentController>", News2PregnancyMainImp.class, getClass().getClassLoader());
    appConfigurationManagerLazy = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", News2PregnancyMainImp.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies for transitive closures at run
   * time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableBindings) {
    // All three are field injections, so they go into injectableBindings; injectable gets none
    // because the constructor takes no parameters.
    injectableBindings.add(accountManager);
    injectableBindings.add(homeFragmentController);
    injectableBindings.add(appConfigurationManagerLazy);
  }

  @Override
  public News2PregnancyMainImp get() {
    News2PregnancyMainImp result = new News2PregnancyMainImp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(News2PregnancyMainImp object) {
    // Assigns the Lazy wrappers straight into package-private fields, which this adapter can reach
    // because it is in the same package.
    object.accountManager = accountManager.get();
    object.homeFragmentController = homeFragmentController.get();
    object.appConfigurationManagerLazy = appConfigurationManagerLazy.get();
  }
}
