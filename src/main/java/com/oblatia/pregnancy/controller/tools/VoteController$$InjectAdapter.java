/*
 * Supplies VoteController instances to the Dagger object graph. attach looks up one binding for
 * each of the five injected managers plus the members binding of the PregnancyController
 * superclass. getDependencies reports those bindings to the linker, and get builds a controller
 * and fills its fields through injectMembers. attach has to run before get or injectMembers,
 * because both read the binding fields that attach sets and would find them null before that.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.tools.VoteInfoManager;
import com.oblatia.pregnancy.manager.tools.VoteLinkManager;
import com.oblatia.pregnancy.manager.tools.VoteManager;
import com.oblatia.pregnancy.manager.tools.VoteOptionsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@code VoteController} instances and injects their fields.
 */
public final class VoteController$$InjectAdapter extends Binding<VoteController> implements MembersInjector<VoteController>, Provider<VoteController> {
  private Binding<VoteManager> managerBinding;
  private Binding<VoteInfoManager> voteInfoManagerBinding;
  private Binding<VoteLinkManager> voteLinkManagerBinding;
  private Binding<VoteOptionsManager> voteOptionsManagerBinding;
  private Binding<UserBizManager> userBizManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  @SuppressWarnings("unchecked")
  public VoteController$$InjectAdapter() {
    // The binding is registered under the plain class name as its provider key and under the
    // "members/" key for field injection. The false flag means it is not a singleton, so each get
    // call builds a fresh controller.
    super("com.oblatia.pregnancy.controller.tools.VoteController", "members/com.oblatia.pregnancy.controller.tools.VoteController", false, VoteController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<VoteManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VoteManager", VoteController.class, getClass().getClassLoader());
    voteInfoManagerBinding = (Binding<VoteInfoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VoteInfoManager", VoteController.class, getClass().getClassLoader());
    voteLinkManagerBinding = (Binding<VoteLinkManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VoteLinkManager", VoteController.class, getClass().getClassLoader());
    voteOptionsManagerBinding = (Binding<VoteOptionsManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.VoteOptionsManager", VoteController.class, getClass().getClassLoader());
    userBizManagerBinding = (Binding<UserBizManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", VoteController.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so this binding only fills the inherited
    // fields and never creates a PregnancyController.
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", VoteController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings go into the members set rather than the get set, because they feed field
    // injection and not constructor arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(voteInfoManagerBinding);
    injectMembersBindings.add(voteLinkManagerBinding);
    injectMembersBindings.add(voteOptionsManagerBinding);
    injectMembersBindings.add(userBizManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  @Override
  public VoteController get() {
    // The no-argument constructor leaves every injected field empty, so the controller can only be
    // used after injectMembers returns.
    VoteController result = new VoteController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VoteController object) {
    object.manager = managerBinding.get();
    object.voteInfoManager = voteInfoManagerBinding.get();
    object.voteLinkManager = voteLinkManagerBinding.get();
    object.voteOptionsManager = voteOptionsManagerBinding.get();
    object.userBizManager = userBizManagerBinding.get();
    // Superclass fields are filled last, by the PregnancyController members binding, because this
    // adapter only assigns the fields VoteController declares.
    pregnancyControllerBinding.injectMembers(object);
  }
}
