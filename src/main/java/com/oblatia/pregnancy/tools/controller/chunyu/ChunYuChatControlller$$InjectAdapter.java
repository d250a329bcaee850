/*
 * Dagger 1 binding for ChunYuChatControlller. It stores a Lazy ChunYuChatManager in the
 * controller's manager field and a Lazy ChunYuMainManager in its chunYuMainManager field. It then
 * passes the object to the ChunYuBaseController members binding. attach must resolve all three
 * bindings before get or injectMembers uses them.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuChatManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuChatControlller$$InjectAdapter extends Binding<ChunYuChatControlller> implements MembersInjector<ChunYuChatControlller>, Provider<ChunYuChatControlller> {
  private Binding<Lazy<ChunYuChatManager>> chunYuChatManagerBinding;
  private Binding<Lazy<ChunYuMainManager>> chunYuMainManagerBinding;
  private Binding<ChunYuBaseController> supertypeBinding;

  public ChunYuChatControlller$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller", "members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller", false, ChunYuChatControlller.class);
  }

  @Override
  public void attach(Linker linker) {
    chunYuChatManagerBinding = (Binding<Lazy<ChunYuChatManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuChatManager>", ChunYuChatControlller.class, getClass().getClassLoader());
    chunYuMainManagerBinding = (Binding<Lazy<ChunYuMainManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager>", ChunYuChatControlller.class, getClass().getClassLoader());
    // The ChunYuBaseController members binding in turn injects the PregnancyToolBaseController
    // members, so this single call covers the whole superclass chain.
    supertypeBinding = (Binding<ChunYuBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.controller.chunyu.ChunYuBaseController", ChunYuChatControlller.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // getBindings is never filled, because get uses the no-argument constructor and needs no
    // provided values.
    injectMembersBindings.add(chunYuChatManagerBinding);
    injectMembersBindings.add(chunYuMainManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public ChunYuChatControlller get() {
    ChunYuChatControlller result = new ChunYuChatControlller();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuChatControlller object) {
    // The field named manager receives the chat manager, not the main manager.
    object.manager = chunYuChatManagerBinding.get();
    object.chunYuMainManager = chunYuMainManagerBinding.get();
    supertypeBinding.injectMembers(object);
  }
}
