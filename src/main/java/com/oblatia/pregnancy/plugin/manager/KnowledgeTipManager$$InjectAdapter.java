/*
 * Supplies KnowledgeTipManager objects to the injection framework. get makes a new instance on
 * each call, as the singleton flag is false, and passes it through injectMembers, which fills the
 * inherited BaseManager fields via the binding that attach obtained from the linker. attach must
 * precede both calls.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeTipManager$$InjectAdapter extends Binding<KnowledgeTipManager>
implements MembersInjector<KnowledgeTipManager>, Provider<KnowledgeTipManager> {
  private Binding<BaseManager> baseManagerBinding;

  public KnowledgeTipManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager", "members/com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager", false, KnowledgeTipManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", KnowledgeTipManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the binding here lets the graph check and link it before get is used.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public KnowledgeTipManager get() {
    KnowledgeTipManager result = new KnowledgeTipManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeTipManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
