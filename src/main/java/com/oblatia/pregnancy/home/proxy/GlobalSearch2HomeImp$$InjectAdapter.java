/*
 * Dagger 1 binding for GlobalSearch2HomeImp that fills its two Lazy fields. attach asks the Linker
 * for Lazy bindings of the search manager and the search controller. createInstance calls the
 * no-argument constructor and then injects. injectMembers does the same field assignment on an
 * object that already exists. Because each field holds a Lazy wrapper, the manager and controller
 * are obtained only when their get is first called, not during injection.
 */
package com.oblatia.pregnancy.home.proxy;

import com.oblatia.pregnancy.home.controller.GlobalSearchController;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GlobalSearch2HomeImp$$InjectAdapter extends Binding {
  /**
   * Both bindings stay null until attach runs.
   */
  private Binding<Lazy<GlobalSearchManager>> globalSearchManagerBinding;
  private Binding<Lazy<GlobalSearchController>> globalSearchControllerBinding;

  @Override
  public Object get() {
    return createInstance();
  }

  @Override
  public void injectMembers(Object o) {
    this.injectGlobalSearch2HomeImp((GlobalSearch2HomeImp) o);
  }

  public GlobalSearch2HomeImp$$InjectAdapter() {
    // The false flag means each request gets a new instance.
    super("com.oblatia.pregnancy.home.proxy.GlobalSearch2HomeImp", "members/com.oblatia.pregnancy.home.proxy.GlobalSearch2HomeImp", false, GlobalSearch2HomeImp.class);
  }

  @Override
  public void attach(Linker linker) {
    globalSearchManagerBinding = (Binding<Lazy<GlobalSearchManager>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>", GlobalSearch2HomeImp.class, getClass().getClassLoader());
    globalSearchControllerBinding = (Binding<Lazy<GlobalSearchController>>)linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.controller.GlobalSearchController>", GlobalSearch2HomeImp.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set getBindings, Set dependencies) {
    // Both Lazy bindings are reported so that graph validation covers them.
    dependencies.add(globalSearchManagerBinding);
    dependencies.add(globalSearchControllerBinding);
  }

  public GlobalSearch2HomeImp createInstance() {
    GlobalSearch2HomeImp mGlobalSearch2HomeImp = new GlobalSearch2HomeImp();
    injectGlobalSearch2HomeImp(mGlobalSearch2HomeImp);
    return mGlobalSearch2HomeImp;
  }

  public void injectGlobalSearch2HomeImp(GlobalSearch2HomeImp mGlobalSearch2HomeImp) {
    // Assigns package-private fields directly, which works only because the adapter is in the same
    // package as the class.
    mGlobalSearch2HomeImp.globalSearchManager = globalSearchManagerBinding.get();
    mGlobalSearch2HomeImp.globalSearchController = globalSearchControllerBinding.get();
  }
}
