/*
 * Dagger binding for HomeFragmentAnimController. It creates the controller with its no-argument
 * constructor and injects no members. The true third argument marks the binding as a singleton,
 * which matches the class annotation.
 */
package com.oblatia.pregnancy.home.controller;

import dagger.internal.Binding;

/**
 * A manger of Dagger dependencies for 
 *      class HomeFragmentAnimController
 *
 */
public final class HomeFragmentAnimController$$InjectAdapter extends Binding {

  public HomeFragmentAnimController$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.controller.HomeFragmentAnimController", "members/com.oblatia.pregnancy.home.controller.HomeFragmentAnimController", true, HomeFragmentAnimController.class);
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public HomeFragmentAnimController createInstance() {
    return new HomeFragmentAnimController();
  }

}
