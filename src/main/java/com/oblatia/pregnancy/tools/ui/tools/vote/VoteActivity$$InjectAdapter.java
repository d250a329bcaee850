package com.oblatia.pregnancy.tools.ui.tools.vote;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VoteController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A type-safe collection of injection bindings.
 */
public final class VoteActivity$$InjectAdapter extends Binding<VoteActivity> implements Provider<VoteActivity>, MembersInjector<VoteActivity> {
  private Binding<VoteController> controller;

  private Binding<PregnancyToolBaseActivity> supertype;

  /**
   * Creates a new binding to {@code VoteActivity}, injected members to
   * {@code members/com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity}.
   */
  public VoteActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity", "members/com.oblatia.pregnancy.tools.ui.tools.vote.VoteActivity", false, VoteActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<VoteController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.VoteController", VoteActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", VoteActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Appends this injection bindings' internal dependencies to {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly-created {@code VoteActivity} with its members injected.
   */
  @Override
  public VoteActivity get() {
    VoteActivity result = new VoteActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects members on {@code voteActivity}.
   */
  @Override
  public void injectMembers(VoteActivity voteActivity) {
    voteActivity.controller = controller.get();
    supertype.injectMembers(voteActivity);
  }

}
