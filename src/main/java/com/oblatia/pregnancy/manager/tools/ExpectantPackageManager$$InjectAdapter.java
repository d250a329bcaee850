/*
 * Lets the Dagger object graph create and inject ExpectantPackageManager. get() builds an instance
 * with the no-argument constructor, then hands it to injectMembers, which forwards it to the
 * members binding of PregnancyManager so the superclass's injected members are filled. attach must
 * run before get or injectMembers, because the superclass binding field stays null until then.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageManager$$InjectAdapter extends Binding<ExpectantPackageManager> implements Provider<ExpectantPackageManager>, MembersInjector<ExpectantPackageManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public ExpectantPackageManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.ExpectantPackageManager", "members/com.oblatia.pregnancy.manager.tools.ExpectantPackageManager", false, ExpectantPackageManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The members/ key asks for the superclass's field-injection binding rather than a provider of
    // a PregnancyManager object.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", ExpectantPackageManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override
  public ExpectantPackageManager get() {
    ExpectantPackageManager result = new ExpectantPackageManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageManager object) {
    pregnancyManagerBinding.injectMembers(object);
  }

}
