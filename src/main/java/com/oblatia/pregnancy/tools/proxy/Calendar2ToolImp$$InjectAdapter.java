/*
 * Dagger binding that builds Calendar2ToolImp through its no-argument constructor. The class has
 * no injected fields, so this binding needs neither attach nor members injection.
 */
package com.oblatia.pregnancy.tools.proxy;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A Binding and a Provider for the com.oblatia.pregnancy.tools.proxy.Calendar2ToolImp type.
 */
public final class Calendar2ToolImp$$InjectAdapter extends Binding<Calendar2ToolImp>
        implements Provider<Calendar2ToolImp> {

  public Calendar2ToolImp$$InjectAdapter() {
    super(
        "com.oblatia.pregnancy.tools.proxy.Calendar2ToolImp",
        "members/com.oblatia.pregnancy.tools.proxy.Calendar2ToolImp",
        NOT_SINGLETON,
        Calendar2ToolImp.class);
  }

  @Override
  public Calendar2ToolImp get() {
    // Because the binding is NOT_SINGLETON, each call returns a fresh instance.
    Calendar2ToolImp result = new Calendar2ToolImp();
    return result;
  }

}
