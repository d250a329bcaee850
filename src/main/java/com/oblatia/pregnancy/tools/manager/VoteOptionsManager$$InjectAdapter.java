/*
 * Lets a Dagger object graph create and fill VoteOptionsManager objects. attach must run first: it
 * resolves the PregnancyToolBaseManager members binding into baseManagerBinding, which is null
 * until then. get builds an instance with the no-argument constructor and passes it to
 * injectMembers, which hands all field injection to that base binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteOptionsManager$$InjectAdapter extends Binding<VoteOptionsManager> implements Provider<VoteOptionsManager>, MembersInjector<VoteOptionsManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public  VoteOptionsManager$$InjectAdapter () {
    // The plain key serves get and the members/ key serves injectMembers; false marks the binding
    // as not a singleton, so each get call returns a new object.
    super("com.oblatia.pregnancy.tools.manager.VoteOptionsManager", "members/com.oblatia.pregnancy.tools.manager.VoteOptionsManager", false, VoteOptionsManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    // Only the superclass's members are requested, because every field this adapter fills comes
    // from PregnancyToolBaseManager.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", VoteOptionsManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override public VoteOptionsManager get() {
    VoteOptionsManager result = new VoteOptionsManager();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(VoteOptionsManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
