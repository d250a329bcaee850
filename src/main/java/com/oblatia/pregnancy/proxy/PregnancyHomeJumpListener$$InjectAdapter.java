/*
 * Supplies PregnancyHomeJumpListener instances to a Dagger 1 object graph and fills their three
 * injected fields. The linker first calls attach to look up one binding per dependency type.
 * getDependencies then reports those bindings as members-injection dependencies so the graph can
 * link them, and get or injectMembers later pull the current instances out of them. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyHomeJumpListener$$InjectAdapter extends Binding<PregnancyHomeJumpListener> implements Provider<PregnancyHomeJumpListener>, MembersInjector<PregnancyHomeJumpListener> {
  private  Binding<JumperUtil> jumperUtilBinding;
  private  Binding<AppConfigurationManager> appConfigurationManagerBinding;
  private  Binding<AccountManager> accountManagerBinding;

  public PregnancyHomeJumpListener$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with the members/
    // prefix; false marks the binding as not a singleton, so each get call builds a new listener.
    super("com.oblatia.pregnancy.proxy.PregnancyHomeJumpListener", "members/com.oblatia.pregnancy.proxy.PregnancyHomeJumpListener", false, PregnancyHomeJumpListener.class);
  }
  @Override
  public void attach(Linker linker) {
    jumperUtilBinding = (Binding<JumperUtil>)linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", PregnancyHomeJumpListener.class, getClass().getClassLoader());
    appConfigurationManagerBinding = (Binding<AppConfigurationManager>)linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", PregnancyHomeJumpListener.class, getClass().getClassLoader());
    accountManagerBinding = (Binding<AccountManager>)linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", PregnancyHomeJumpListener.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jumperUtilBinding);
    injectMembersBindings.add(appConfigurationManagerBinding);
    injectMembersBindings.add(accountManagerBinding);
  }
  @Override
  public PregnancyHomeJumpListener get() {
    PregnancyHomeJumpListener result = new PregnancyHomeJumpListener();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(PregnancyHomeJumpListener object) {
    object.promotionJumperUtil = jumperUtilBinding.get();
    object.appConfigurationManager = appConfigurationManagerBinding.get();
    object.accountManager = accountManagerBinding.get();
  }
}
