/*
 * Dagger binding that creates MyMsgActivity and fills its injected fields. attach resolves the
 * controller, JumperUtil and the superclass's members binding through the linker, and
 * getDependencies reports them. injectMembers copies the resolved values into the activity and
 * then hands the activity to the PregnancyActivity binding. attach must have run before get or
 * injectMembers, because both read the binding fields it sets.
 */
package com.oblatia.pregnancy.ui.msg;

import com.oblatia.pregnancy.controller.my.MyMsgController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Injections
 */
public final class MyMsgActivity$$InjectAdapter extends Binding<MyMsgActivity> implements MembersInjector<MyMsgActivity>, Provider<MyMsgActivity> {
  private Binding<MyMsgController> controller;
  private Binding<JumperUtil> jumperUtil;

  private Binding<PregnancyActivity> activity;

  public MyMsgActivity$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.msg.MyMsgActivity", "members/com.oblatia.pregnancy.ui.msg.MyMsgActivity", false, MyMsgActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<MyMsgController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.MyMsgController", MyMsgActivity.class, getClass().getClassLoader());
    jumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", MyMsgActivity.class, getClass().getClassLoader());
    // Requests the superclass's members binding rather than a provided instance, so that fields
    // declared on PregnancyActivity are injected too.
    activity = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", MyMsgActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go only into the members set, because get creates the activity with its
    // no-argument constructor and needs nothing passed in.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(jumperUtil);
    injectMembersBindings.add(activity);
  }

  @Override
  public MyMsgActivity get() {
    MyMsgActivity result = new MyMsgActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyMsgActivity object) {
    object.myMsgController = controller.get();
    object.jumperUtil = jumperUtil.get();
    // Runs after this class's own fields are set and injects the fields PregnancyActivity declares
    // on the same object.
    activity.injectMembers(object);
  }

}
