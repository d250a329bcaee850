/*
 * Lets the injection graph create MotherClassRoomDetailManager. get() calls the no-argument
 * constructor and then injects the fields of PregnancyToolBaseManager through a members binding
 * that attach resolves.
 */
package com.oblatia.pregnancy.tools.manager.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherClassRoomDetailManager$$InjectAdapter extends Binding<MotherClassRoomDetailManager> implements MembersInjector<MotherClassRoomDetailManager>, Provider<MotherClassRoomDetailManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  public MotherClassRoomDetailManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomDetailManager", "members/com.oblatia.pregnancy.tools.manager.classroom.MotherClassRoomDetailManager", false, MotherClassRoomDetailManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requests the base class by its members/ key, so only field injection is looked up, not a
    // provider for the type. Until this runs, the field is null, and injectMembers and get cannot
    // work.
    baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", MotherClassRoomDetailManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public MotherClassRoomDetailManager get() {
    MotherClassRoomDetailManager result = new MotherClassRoomDetailManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MotherClassRoomDetailManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
