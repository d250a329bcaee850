/*
 * Lets the injection graph create MotherClassRoomManager. get() builds the object with its
 * no-argument constructor, then injects the fields of PregnancyToolBaseManager through a binding
 * that attach must resolve first.
 */
package com.oblatia.pregnancy.tools.manager.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomManager$$InjectAdapter extends Binding<MotherClassRoomManager> implements MembersInjector<MotherClassRoomManager>, Provider<MotherClassRoomManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public MotherClassRoomManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomManager", "members/com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomManager", false, MotherClassRoomManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", MotherClassRoomManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only an injectMembers dependency is added, because the constructor takes no arguments and so
    // nothing goes into getBindings.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public MotherClassRoomManager get() {
    MotherClassRoomManager result = new MotherClassRoomManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
