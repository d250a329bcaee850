/*
 * Dagger binding that creates and injects MyRecordsActivity. attach resolves the
 * AllRecordController binding and the members-only PregnancyActivity binding, and it must run
 * before get or injectMembers can use them. get builds a plain instance and calls injectMembers,
 * which sets allRecordController and then delegates inherited fields to the superclass binding.
 */
package com.oblatia.pregnancy.ui.my.diary;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.AllRecordController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@linkplain dagger.internal.Binding binding} for injected members of {@link com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity}. This binding
 * can {@linkplain #injectMembers(MyRecordsActivity) inject the members} of a supplied
 * instance of {@link com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity} the type or any of its supertypes.
 */
public final class MyRecordsActivity$$InjectAdapter extends Binding<MyRecordsActivity> implements MembersInjector<MyRecordsActivity>, Provider<MyRecordsActivity> {
  private Binding<AllRecordController> allRecordControllerBinding;
  private Binding<PregnancyActivity> pregnancyActivityBinding;

  /** Creates a new instance of the binding. */
  public MyRecordsActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, false so each request yields a new activity,
    // and the requiring class.
    super("com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity", "members/com.oblatia.pregnancy.ui.my.diary.MyRecordsActivity", false, MyRecordsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    allRecordControllerBinding = (Binding<AllRecordController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.AllRecordController", MyRecordsActivity.class, getClass().getClassLoader());
    // Requesting the "members/" key injects PregnancyActivity's fields into this object rather
    // than creating a separate instance.
    pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", MyRecordsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reported as members-injection dependencies because only injectMembers reads them.
    injectMembersBindings.add(allRecordControllerBinding);
    injectMembersBindings.add(pregnancyActivityBinding);
  }

  @Override
  public MyRecordsActivity get() {
    MyRecordsActivity result = new MyRecordsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyRecordsActivity object) {
    // allRecordController must stay non-private, since it is assigned directly rather than through
    // a setter.
    object.allRecordController = allRecordControllerBinding.get();
    pregnancyActivityBinding.injectMembers(object);
  }

}
