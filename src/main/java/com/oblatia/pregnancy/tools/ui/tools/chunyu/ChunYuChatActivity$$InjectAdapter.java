/*
 * Lets the Dagger 1 runtime create a ChunYuChatActivity and fill its injected fields. The linker
 * calls attach first, to look up the chat controller binding and the members binding of
 * PregnancyToolBaseActivity, and getDependencies then reports both as member-injection
 * dependencies. get builds the activity and runs injectMembers, which sets controller and then
 * lets the base-class binding inject its fields. attach must run before get or injectMembers,
 * because both bindings are null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuChatActivity$$InjectAdapter extends Binding<ChunYuChatActivity> implements MembersInjector<ChunYuChatActivity>, Provider<ChunYuChatActivity> {
  private Binding<ChunYuChatControlller> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public ChunYuChatActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // activity.
    super("com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuChatActivity", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuChatActivity", false, ChunYuChatActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<ChunYuChatControlller>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuChatControlller", ChunYuChatActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", ChunYuChatActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChunYuChatActivity get() {
    ChunYuChatActivity result = new ChunYuChatActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChunYuChatActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
