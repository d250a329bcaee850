/*
 * Lets the dependency-injection graph build ChunYuPublicManager. get() creates the object with its
 * no-argument constructor, then passes it to the members binding of PregnancyToolBaseManager,
 * which fills the fields declared on that base class. attach must run before get or injectMembers,
 * because it is the step that resolves that base binding. getDependencies then reports the binding
 * so the graph can link it before use.
 */
package com.oblatia.pregnancy.tools.manager.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPublicManager$$InjectAdapter extends Binding<ChunYuPublicManager> implements MembersInjector<ChunYuPublicManager>, Provider<ChunYuPublicManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public ChunYuPublicManager$$InjectAdapter() {
    // The false argument marks the binding as not singleton, so each get() call builds a new
    // manager.
    super("com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPublicManager", "members/com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPublicManager", false, ChunYuPublicManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", ChunYuPublicManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public ChunYuPublicManager get() {
    ChunYuPublicManager result = new ChunYuPublicManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuPublicManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
