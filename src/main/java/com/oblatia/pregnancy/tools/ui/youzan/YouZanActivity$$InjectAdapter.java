/*
 * Lets the Dagger object graph build and inject YouZanActivity. attach looks up a binding for
 * YouZanController and a members-only binding for the PregnancyToolBaseActivity supertype, and
 * getDependencies reports both as member-injection dependencies. injectMembers sets the activity's
 * package-visible youZanController field, then passes the same object to the supertype binding so
 * the base class's fields are filled too. get creates a new activity with the no-arg constructor
 * and injects it. attach has to run before get or injectMembers, since both binding fields are
 * null until then.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class YouZanActivity$$InjectAdapter extends Binding<YouZanActivity> implements MembersInjector<YouZanActivity>, Provider<YouZanActivity> {
  private Binding<YouZanController> youZanControllerBinding;
  private Binding<PregnancyToolBaseActivity> supertypeBinding;

  public YouZanActivity$$InjectAdapter() {
    // The plain key names the provided type and the members/ key names injection only;
    // NOT_SINGLETON makes each get return a new instance.
    super("com.oblatia.pregnancy.tools.ui.youzan.YouZanActivity", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanActivity", NOT_SINGLETON, YouZanActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    youZanControllerBinding = (Binding<YouZanController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.youzan.YouZanController", YouZanActivity.class, getClass().getClassLoader());
    supertypeBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", YouZanActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(youZanControllerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public YouZanActivity get() {
    YouZanActivity result = new YouZanActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YouZanActivity object) {
    object.youZanController = youZanControllerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
