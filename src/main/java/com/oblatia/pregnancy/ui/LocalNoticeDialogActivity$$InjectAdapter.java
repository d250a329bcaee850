/*
 * Dagger binding that both provides and member-injects LocalNoticeDialogActivity. It sets
 * jumperUtil, then delegates to the PregnancyActivity members binding so the superclass fields are
 * filled as well. attach must run before get or injectMembers, because both binding fields are
 * null until the Linker resolves them.
 */
package com.oblatia.pregnancy.ui;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalNoticeDialogActivity$$InjectAdapter extends Binding<LocalNoticeDialogActivity> implements Provider<LocalNoticeDialogActivity>, MembersInjector<LocalNoticeDialogActivity> {
  private Binding<JumperUtil> jumperUtilBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  public LocalNoticeDialogActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key. NOT_SINGLETON
    // means each get() builds a new activity.
    super("com.oblatia.pregnancy.ui.LocalNoticeDialogActivity", "members/com.oblatia.pregnancy.ui.LocalNoticeDialogActivity", NOT_SINGLETON, LocalNoticeDialogActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    jumperUtilBinding = (Binding<JumperUtil>)linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", LocalNoticeDialogActivity.class, getClass().getClassLoader());
    // This requests the superclass members binding rather than a provider, so injectMembers can
    // hand the same object on for field injection.
    pregnancyActivityBinding = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", LocalNoticeDialogActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings go only into injectMembersBindings, because construction uses the no-argument
   * constructor and needs no other bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jumperUtilBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override public LocalNoticeDialogActivity get() {
    LocalNoticeDialogActivity result = new LocalNoticeDialogActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LocalNoticeDialogActivity object) {
    object.jumperUtil = jumperUtilBinding.get();
    // The subclass field is set first, then the inherited fields are set by the superclass
    // binding.
    pregnancyActivityBinding.injectMembers(object);
  }

}
