/*
 * Lets Dagger build and fill a HomeFragmentController. attach looks up bindings for the two
 * manager fields and for the BaseController members, and getDependencies reports all three as
 * field dependencies. get constructs the controller and passes it to injectMembers, which sets
 * both managers and then lets the supertype binding fill the inherited fields. attach must run
 * first, because until then every binding field is null and get or injectMembers would throw
 * NullPointerException.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class  HomeFragmentController$$InjectAdapter extends Binding<HomeFragmentController> implements Provider<HomeFragmentController>, MembersInjector<HomeFragmentController> {
  private Binding<HomeFragmentManager> homeFragmentManager;
  private Binding<ADModelManager> adModelManager;
  private Binding<BaseController> supertype;

  public  HomeFragmentController$$InjectAdapter() {
    // The third argument, true, marks this binding as a singleton, so a graph hands out one shared
    // controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", "members/com.oblatia.pregnancy.plugin.controller.HomeFragmentController", true, HomeFragmentController.class);
  }

  @Override
  public void attach(Linker linker) {
    homeFragmentManager = (Binding<HomeFragmentManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.HomeFragmentManager", HomeFragmentController.class, getClass().getClassLoader());
    adModelManager = (Binding<ADModelManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ADModelManager", HomeFragmentController.class, getClass().getClassLoader());
    // The members key with false and true requests field injection of BaseController without
    // requiring it to declare injectable members, and marks it as a library binding.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeFragmentController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeFragmentManager);
    injectMembersBindings.add(adModelManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeFragmentController get() {
    HomeFragmentController result = new HomeFragmentController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragmentController object) {
    object.mHomeFragmentManager = homeFragmentManager.get();
    object.adModelManager = adModelManager.get();
    supertype.injectMembers(object);
  }

}
