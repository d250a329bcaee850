/*
 * Dagger binding that builds and field-injects UserAvatarController. attach asks the linker for
 * the two lazy manager bindings and for the member injector of PregnancyController, and
 * getDependencies reports all three as member-injection dependencies. get constructs the
 * controller and then calls injectMembers, which fills the controller's own fields before
 * delegating to the supertype binding. attach has to run before get or injectMembers, because the
 * three binding fields stay null until then.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.my.UserAvatarManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserAvatarController$$InjectAdapter extends Binding<UserAvatarController> implements Provider<UserAvatarController>, MembersInjector<UserAvatarController> {
  private Binding<Lazy<UserAvatarManager>> userAvatarManager;
  private Binding<Lazy<AvatarManager>> avatarManager;
  private Binding<PregnancyController> supertype;

  public UserAvatarController$$InjectAdapter() {
    // Registers under both the provider key and the members key. The true flag makes this a
    // singleton binding, matching the @Singleton on the controller.
    super("com.oblatia.pregnancy.controller.my.UserAvatarController", "members/com.oblatia.pregnancy.controller.my.UserAvatarController", true, UserAvatarController.class);
  }

  @Override
  public void attach(Linker linker) {
    userAvatarManager = (Binding<Lazy<UserAvatarManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.UserAvatarManager>", UserAvatarController.class, getClass().getClassLoader());
    avatarManager = (Binding<Lazy<AvatarManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AvatarManager>", UserAvatarController.class, getClass().getClassLoader());
    // The members/ key requests only field injection of PregnancyController, not a way to
    // construct one, so the base class's fields are filled on this same instance.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", UserAvatarController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userAvatarManager);
    injectMembersBindings.add(avatarManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserAvatarController get() {
    UserAvatarController result = new UserAvatarController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserAvatarController object) {
    object.userAvatarManager = userAvatarManager.get();
    object.avatarManager = avatarManager.get();
    // The subclass fields are assigned first, then the superclass fields; both must be set before
    // the controller is used.
    supertype.injectMembers(object);
  }
}
