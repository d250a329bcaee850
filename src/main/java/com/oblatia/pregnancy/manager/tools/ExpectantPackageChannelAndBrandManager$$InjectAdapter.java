/*
 * Plugs ExpectantPackageChannelAndBrandManager into Dagger's object graph. The provide key is the
 * class name and the members key is its members/ form. attach resolves the PregnancyManager
 * members binding. get and newInstance build a new object and inject it, and injectMembers injects
 * an object already built. All three fail if attach has not run.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter
 * 方便Dagger做依赖注入自动生成类,勿动!!!!!!!!!!
 */
public final class ExpectantPackageChannelAndBrandManager$$InjectAdapter extends Binding<ExpectantPackageChannelAndBrandManager> implements MembersInjector<ExpectantPackageChannelAndBrandManager>, Provider<ExpectantPackageChannelAndBrandManager> {
  private Binding<PregnancyManager> supertype;

  public ExpectantPackageChannelAndBrandManager$$InjectAdapter() {
    // The false flag gives a new instance per request instead of a cached one.
    super("com.oblatia.pregnancy.manager.tools.ExpectantPackageChannelAndBrandManager", "members/com.oblatia.pregnancy.manager.tools.ExpectantPackageChannelAndBrandManager", false, ExpectantPackageChannelAndBrandManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The requested key carries the members/ prefix because only field injection is needed from
    // the superclass.
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", ExpectantPackageChannelAndBrandManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The provisioning set stays empty because the constructor takes no arguments.
      injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageChannelAndBrandManager get() {
    ExpectantPackageChannelAndBrandManager result = new ExpectantPackageChannelAndBrandManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageChannelAndBrandManager object) {
    injectInstance(object);
  }

  public void injectInstance(ExpectantPackageChannelAndBrandManager object) {
    supertype.injectMembers(object);
  }

  public ExpectantPackageChannelAndBrandManager newInstance() {
    ExpectantPackageChannelAndBrandManager result = new ExpectantPackageChannelAndBrandManager();
    injectInstance(result);
    return result;
  }

}
