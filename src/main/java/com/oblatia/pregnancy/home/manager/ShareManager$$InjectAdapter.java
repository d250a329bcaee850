/*
 * Dagger 1 binding that creates ShareManager objects and fills their injected members. attach must
 * run before get, createInstance or injectMembers, because it is where baseShareManagerBinding is
 * obtained from the Linker. Every ShareManager is built with its no-argument constructor, and all
 * member injection is then handed to the members binding of BaseShareManager.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.tools.manager.BaseShareManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShareManager$$InjectAdapter extends Binding {
  /**
   * Stays null until attach runs, so injecting before linking would fail here.
   */
  private Binding<BaseShareManager> baseShareManagerBinding;

  @Override
  public Object get() {
    return createInstance();
  }

  @Override
  public void injectMembers(Object o) {
    this.injectShareManager((ShareManager) o);
  }

  public ShareManager$$InjectAdapter() {
    // Arguments are the provide key, the members key, a false singleton flag and the bound class.
    super("com.oblatia.pregnancy.home.manager.ShareManager", "members/com.oblatia.pregnancy.home.manager.ShareManager", false, ShareManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Asks only for the members-injection key of the superclass, so this binding fills superclass
    // fields and never builds a BaseShareManager.
    baseShareManagerBinding = (Binding<BaseShareManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.manager.BaseShareManager", ShareManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set dependencies) {
    // Reporting the superclass binding lets the graph check it along with this one.
    dependencies.add(baseShareManagerBinding);
  }

  public ShareManager createInstance() {
    ShareManager mShareManager = new ShareManager();
    injectShareManager(mShareManager);
    return mShareManager;
  }

  public void injectShareManager(ShareManager mShareManager) {
    baseShareManagerBinding.injectMembers(mShareManager);
  }
}
