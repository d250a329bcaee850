/*
 * Provides KnowledgeManager instances to the injection graph, one new object per get call because
 * the singleton flag is false. attach fetches the BaseManager members binding, and injectMembers
 * forwards to it so that the inherited fields are filled. get is valid only after attach has run.
 */
package com.oblatia.pregnancy.plugin.manager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KnowledgeManager$$InjectAdapter extends Binding<KnowledgeManager>
implements MembersInjector<KnowledgeManager>, Provider<KnowledgeManager> {
  private Binding<BaseManager> baseManagerBinding;

  public KnowledgeManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.manager.KnowledgeManager", "members/com.oblatia.pregnancy.plugin.manager.KnowledgeManager", false, KnowledgeManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Without this lookup, baseManagerBinding stays null and injectMembers would fail.
    baseManagerBinding = (Binding<BaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.manager.BaseManager", KnowledgeManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public KnowledgeManager get() {
    KnowledgeManager result = new KnowledgeManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(KnowledgeManager object) {
    baseManagerBinding.injectMembers(object);
  }

}
