/*
 * Dagger 1 binding that builds and field-injects TimeAlbumActivity. attach resolves a binding for
 * HomeMotherAlbumCtrl and the members binding of PregnancyHomeBaseActivity. get constructs the
 * activity and runs injectMembers, which sets timeAlbumCtrl and then hands off to the supertype's
 * members injection. attach must run before get or injectMembers, because both binding fields stay
 * null until it does.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAlbumActivity$$InjectAdapter extends Binding<TimeAlbumActivity> implements Provider<TimeAlbumActivity>, MembersInjector<TimeAlbumActivity> {
  private Binding<HomeMotherAlbumCtrl> timeAlbumCtrl;
  private Binding<PregnancyHomeBaseActivity> supertype;

  public TimeAlbumActivity$$InjectAdapter() {
    // The first key serves provide requests and the "members/" key serves field injection; false
    // marks the binding as not a singleton.
    super("com.oblatia.pregnancy.home.ui.home.TimeAlbumActivity", "members/com.oblatia.pregnancy.home.ui.home.TimeAlbumActivity", false, TimeAlbumActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    timeAlbumCtrl = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl", TimeAlbumActivity.class, getClass().getClassLoader());
    // Requesting the supertype's members key lets injectMembers reuse the base class's own field
    // injection.
    supertype = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", TimeAlbumActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies according to their dependency
   * graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are added as members-injection dependencies only, since they are read only when fields
    // are injected.
    injectMembersBindings.add(timeAlbumCtrl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TimeAlbumActivity get() {
    TimeAlbumActivity result = new TimeAlbumActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TimeAlbumActivity object) {
    object.timeAlbumCtrl = timeAlbumCtrl.get();
    // The subclass field is set first, then the base-class fields are filled.
    supertype.injectMembers(object);
  }

}
