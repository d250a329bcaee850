/*
 * Dagger 1 binding for ChunYuMainControlller, which has no injected fields of its own. It builds
 * the controller with the no-argument constructor and hands all field injection to the
 * ChunYuBaseController members binding. That binding sets chunYuMainManager and then the
 * PregnancyToolBaseController members.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuMainControlller$$InjectAdapter extends Binding<ChunYuMainControlller> implements MembersInjector<ChunYuMainControlller>, Provider<ChunYuMainControlller> {
  private Binding<ChunYuBaseController> supertypeBinding;

  public ChunYuMainControlller$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuMainControlller", "members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuMainControlller", false, ChunYuMainControlller.class);
  }

  @Override
  public void attach(Linker linker) {
    // This is the only dependency. Until attach runs, supertypeBinding is null and injectMembers
    // throws a NullPointerException.
    supertypeBinding = (Binding<ChunYuBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuBaseController", ChunYuMainControlller.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ChunYuMainControlller get() {
    ChunYuMainControlller result = new ChunYuMainControlller();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuMainControlller object) {
    // With no fields of its own, injection is entirely this delegation.
    supertypeBinding.injectMembers(object);
  }
}
