/*
 * Dagger 1 binding for NotificationClickAgentActivity that fills its controller and JumperUtil
 * fields and then delegates to the PregnancyActivity binding for inherited fields. attach resolves
 * all three bindings, getDependencies registers them as members-injection dependencies, and
 * injectMembers sets the subclass fields before running the supertype injection. get builds a new
 * instance each time, because the binding is not a singleton.
 */
package com.oblatia.pregnancy.utils;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.NotifacationClickController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NotificationClickAgentActivity$$InjectAdapter extends Binding<NotificationClickAgentActivity> implements MembersInjector<NotificationClickAgentActivity>, Provider<NotificationClickAgentActivity> {
  private Binding<NotifacationClickController> notifacationClickController;
  private Binding<JumperUtil> mJumperUtil;
  private Binding<PregnancyActivity> supertype;

  public NotificationClickAgentActivity$$InjectAdapter() {
    // The false singleton flag means every get returns a fresh activity object rather than a
    // shared one.
    super("com.oblatia.pregnancy.utils.NotificationClickAgentActivity", "members/com.oblatia.pregnancy.utils.NotificationClickAgentActivity", false, NotificationClickAgentActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // JumperUtil is requested by its plain provide key, so it comes from the singleton JumperUtil
    // binding.
    notifacationClickController = (Binding<NotifacationClickController>) linker.requestBinding("com.oblatia.pregnancy.controller.NotifacationClickController", NotificationClickAgentActivity.class, getClass().getClassLoader());
    mJumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", NotificationClickAgentActivity.class, getClass().getClassLoader());
    // The members/ key asks for PregnancyActivity's field injection only, not for a way to
    // construct one.
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", NotificationClickAgentActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The supertype is listed with the field bindings so the graph checks PregnancyActivity's
    // dependencies together with this class's.
    injectMembersBindings.add(notifacationClickController);
    injectMembersBindings.add(mJumperUtil);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NotificationClickAgentActivity get() {
    // Creates the activity with its no-argument constructor, then fills every injected field
    // through injectMembers.
    NotificationClickAgentActivity result = new NotificationClickAgentActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationClickAgentActivity object) {
    object.mNotifacationClickController = notifacationClickController.get();
    object.mJumperUtil = mJumperUtil.get();
    // Inherited @Inject fields are filled after this class's own fields, through the
    // PregnancyActivity members binding.
    supertype.injectMembers(object);
  }
}
