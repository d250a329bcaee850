/*
 * Dagger binding for HomeFragmentContainerController. attach requests a lazy HomeTabListManager
 * binding and the members binding of PregnancyHomeBaseController. getDependencies reports both as
 * member-injection dependencies. get creates a controller and fills it, and injectMembers fills an
 * existing one. attach has to run before either of them, since injectFields uses the bindings it
 * stores.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manger of Dagger dependencies for 
 *      class HomeFragmentContainerController
 *
 */
public final class HomeFragmentContainerController$$InjectAdapter extends Binding {
  private  Binding<Lazy<HomeTabListManager>> homeTabListManagerBinding;
  private  Binding<PregnancyHomeBaseController> baseControllerBinding;

 @Override
 public  Object get(){
      return createInstance();
 }

 @Override
 public  void injectMembers( Object object){
      injectFields((HomeFragmentContainerController)object);
 }

  public HomeFragmentContainerController$$InjectAdapter() {
    // The true third argument marks the binding as a singleton, so get is meant to yield one
    // shared controller.
    super("com.oblatia.pregnancy.home.controller.HomeFragmentContainerController", "members/com.oblatia.pregnancy.home.controller.HomeFragmentContainerController", true, HomeFragmentContainerController.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requesting the Lazy key means the controller gets a Lazy wrapper rather than the manager
    // itself.
    homeTabListManagerBinding = (Binding<Lazy<HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeTabListManager>", HomeFragmentContainerController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeFragmentContainerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(homeTabListManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  public HomeFragmentContainerController createInstance() {
    HomeFragmentContainerController result = new HomeFragmentContainerController();
    injectFields(result);
    return result;
  }

  public void injectFields(HomeFragmentContainerController object) {
    object.homeTabListManager = homeTabListManagerBinding.get();
    // Fields declared in PregnancyHomeBaseController are filled by its own members binding after
    // the subclass field is set.
    baseControllerBinding.injectMembers(object);
  }

}
