/*
 * Tells the injection framework how to build a HomeMotherTipManager and fill in the fields it
 * inherits from BaseManager. The linker calls attach first. get then constructs a fresh instance
 * on every call, since the singleton flag passed to super is false, and hands it to injectMembers,
 * which delegates to the BaseManager binding.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeMotherTipManager$$InjectAdapter extends Binding<HomeMotherTipManager>
implements MembersInjector<HomeMotherTipManager>, Provider<HomeMotherTipManager> {
  private Binding<BaseManager> baseManagerBinding;

  public HomeMotherTipManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager", "members/com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager", false, HomeMotherTipManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The members/ key asks for a binding that fills fields of an existing object. The field stays
    // null until this runs, so get and injectMembers need attach first.
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", HomeMotherTipManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public HomeMotherTipManager get() {
    HomeMotherTipManager result = new HomeMotherTipManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeMotherTipManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
