/*
 * Dagger 1 binding for ChunYuBaseController. It injects the class's Lazy ChunYuMainManager and
 * then passes the object to the PregnancyToolBaseController members binding. The bindings for
 * ChunYuChatControlller and ChunYuMainControlller request this class's members key to fill their
 * inherited field. attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuBaseController$$InjectAdapter extends Binding<ChunYuBaseController> implements MembersInjector<ChunYuBaseController>, Provider<ChunYuBaseController> {
  private Binding<Lazy<ChunYuMainManager>> chunYuMainManagerBinding;
  private Binding<PregnancyToolBaseController> supertypeBinding;

  public ChunYuBaseController$$InjectAdapter() {
    // The singleton flag is false, so each get call returns a newly built controller.
    super("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuBaseController", "members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuBaseController", false, ChunYuBaseController.class);
  }

  @Override
  public void attach(Linker linker) {
    chunYuMainManagerBinding = (Binding<Lazy<ChunYuMainManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager>", ChunYuBaseController.class, getClass().getClassLoader());
    // Only the superclass's field injection is requested here, not its construction.
    supertypeBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ChunYuBaseController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(chunYuMainManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ChunYuBaseController get() {
    ChunYuBaseController result = new ChunYuBaseController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuBaseController object) {
    // This class's own field is assigned before the superclass fields are injected.
    object.chunYuMainManager = chunYuMainManagerBinding.get();
    supertypeBinding.injectMembers(object);
  }
}
