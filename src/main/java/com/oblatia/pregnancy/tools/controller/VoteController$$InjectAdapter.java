/*
 * Dagger 1 binding that builds a VoteController and fills its four Lazy manager fields. attach
 * asks the Linker for each Lazy binding by key and for the PregnancyToolBaseController members
 * binding. getDependencies reports all five as members-injection dependencies. get constructs the
 * controller and calls injectMembers, which assigns the fields and then hands the object to the
 * superclass binding. attach must run before get or injectMembers, because every binding field is
 * null until then.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.VoteInfoManager;
import com.oblatia.pregnancy.tools.manager.VoteLinkManager;
import com.oblatia.pregnancy.tools.manager.VoteManager;
import com.oblatia.pregnancy.tools.manager.VoteOptionsManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VoteController$$InjectAdapter extends Binding<VoteController> implements MembersInjector<VoteController>, Provider<VoteController> {
  private Binding<Lazy<VoteManager>> managerBinding;
  private Binding<Lazy<VoteInfoManager>> voteInfoManagerBinding;
  private Binding<Lazy<VoteLinkManager>> voteLinkManagerBinding;
  private Binding<Lazy<VoteOptionsManager>> voteOptionsManagerBinding;
  private Binding<PregnancyToolBaseController> supertypeBinding;

  public VoteController$$InjectAdapter() {
    // The first key is the one used to provide instances and the second the members-only key.
    // false marks the binding as not a singleton, so each get builds a new controller.
    super("com.oblatia.pregnancy.tools.controller.VoteController", "members/com.oblatia.pregnancy.tools.controller.VoteController", false, VoteController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<Lazy<VoteManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VoteManager>", VoteController.class, getClass().getClassLoader());
    voteInfoManagerBinding = (Binding<Lazy<VoteInfoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VoteInfoManager>", VoteController.class, getClass().getClassLoader());
    voteLinkManagerBinding = (Binding<Lazy<VoteLinkManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VoteLinkManager>", VoteController.class, getClass().getClassLoader());
    voteOptionsManagerBinding = (Binding<Lazy<VoteOptionsManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VoteOptionsManager>", VoteController.class, getClass().getClassLoader());
    // The members-only key requests field injection of the superclass alone, not its construction.
    // The false argument allows that superclass to have no injectable members.
    supertypeBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", VoteController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(voteInfoManagerBinding);
    injectMembersBindings.add(voteLinkManagerBinding);
    injectMembersBindings.add(voteOptionsManagerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public VoteController get() {
    VoteController result = new VoteController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VoteController object) {
    // Each field receives a Lazy wrapper; the manager behind it is only created when the
    // controller first calls get() on it.
    object.manager = managerBinding.get();
    object.voteInfoManager = voteInfoManagerBinding.get();
    object.voteLinkManager = voteLinkManagerBinding.get();
    object.voteOptionsManager = voteOptionsManagerBinding.get();
    // Superclass fields are filled after this class's own fields, through the separate members
    // binding resolved in attach.
    supertypeBinding.injectMembers(object);
  }
}
