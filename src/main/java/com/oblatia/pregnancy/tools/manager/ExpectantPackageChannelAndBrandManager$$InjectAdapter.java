/*
 * Lets Dagger supply ExpectantPackageChannelAndBrandManager instances. The adapter resolves, in
 * attach, the members binding of PregnancyToolBaseManager, then uses it both when get creates a
 * new manager and when injectMembers is handed an existing one. Its single field is the only
 * state, and it must be set before any injection runs.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageChannelAndBrandManager$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandManager> implements MembersInjector<ExpectantPackageChannelAndBrandManager>, Provider<ExpectantPackageChannelAndBrandManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  @Override public ExpectantPackageChannelAndBrandManager get() {
    return createManager();
  }

  @Override public void injectMembers(ExpectantPackageChannelAndBrandManager object) {
    injectBaseMembers(object);
  }

  public ExpectantPackageChannelAndBrandManager$$InjectAdapter() {
    // Registers the plain key and the members/ key for this manager. Since createManager always
    // constructs a new object, each get call yields a separate instance.
    super("com.oblatia.pregnancy.tools.manager.ExpectantPackageChannelAndBrandManager", "members/com.oblatia.pregnancy.tools.manager.ExpectantPackageChannelAndBrandManager", false, ExpectantPackageChannelAndBrandManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Looks up the base class's members binding by its members/ key, naming
    // ExpectantPackageChannelAndBrandManager as the class that requires it.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ExpectantPackageChannelAndBrandManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }


  public ExpectantPackageChannelAndBrandManager createManager() {
    ExpectantPackageChannelAndBrandManager instance = new ExpectantPackageChannelAndBrandManager();
    injectBaseMembers(instance);
    return instance;
  }

  public void injectBaseMembers(ExpectantPackageChannelAndBrandManager messages) {
    // Delegates entirely to the base binding, because this manager declares no injected fields of
    // its own. Requires attach to have run first.
    baseManagerBinding.injectMembers(messages);
  }

}
