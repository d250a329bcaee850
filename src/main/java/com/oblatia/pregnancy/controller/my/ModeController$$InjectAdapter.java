/*
 * Supplies ModeController instances to a Dagger 1 object graph and fills their injected fields.
 * The linker first calls attach, which resolves a binding for each of the three Lazy manager
 * fields and for the PregnancyController members. getDependencies then reports those bindings so
 * the graph can check them. get builds a controller with the no-argument constructor and passes it
 * to injectMembers, which assigns the Lazy wrappers and then lets the superclass binding fill the
 * inherited fields.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModeController$$InjectAdapter extends Binding<ModeController> implements MembersInjector<ModeController>, Provider<ModeController> {
  private Binding<Lazy<UserBizManager>> userBizManager;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManager;
  private Binding<Lazy<ClientInfoStatisticalManager>> mClientInfoStatisticalManager;
  private Binding<PregnancyController> supertype;

  public ModeController$$InjectAdapter() {
    // Registers both the provide key and the members key for ModeController, marks the binding as
    // not a singleton so each get call yields a new instance, and names ModeController as the
    // class requiring it.
    super("com.oblatia.pregnancy.controller.my.ModeController", "members/com.oblatia.pregnancy.controller.my.ModeController", false, ModeController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userBizManager = (Binding<Lazy<UserBizManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.UserBizManager>", ModeController.class, getClass().getClassLoader());
    menstrualTimeManager = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", ModeController.class, getClass().getClassLoader());
    mClientInfoStatisticalManager = (Binding<Lazy<ClientInfoStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.ClientInfoStatisticalManager>", ModeController.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so only its injectable fields are filled and
    // no separate PregnancyController is built; the trailing flags mark it as not required to have
    // injections and as a library binding.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ModeController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set and getBindings stays empty, because the
    // constructor takes no arguments.
    injectMembersBindings.add(userBizManager);
    injectMembersBindings.add(menstrualTimeManager);
    injectMembersBindings.add(mClientInfoStatisticalManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ModeController get() {
    ModeController result = new ModeController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ModeController object) {
    // Each assignment stores a Lazy wrapper, so the manager itself is only obtained when the
    // controller first calls get on the field.
    object.userBizManager = userBizManager.get();
    object.menstrualTimeManager = menstrualTimeManager.get();
    object.mClientInfoStatisticalManager = mClientInfoStatisticalManager.get();
    supertype.injectMembers(object);
  }

}
