/*
 * Lets Dagger create CommonProblemTipActivity and fill its injected field. attach must run before
 * get or injectMembers, since it resolves the two bindings through the linker. One binding is for
 * CommonProblemTipController and the other is for the members of the PregnancyActivity superclass.
 * Injection sets controller first and then hands the object to the superclass binding, so the
 * members inherited from PregnancyActivity are filled too.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.CommonProblemTipController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemTipActivity$$InjectAdapter extends Binding<CommonProblemTipActivity> implements MembersInjector<CommonProblemTipActivity>, Provider<CommonProblemTipActivity> {
  private Binding<CommonProblemTipController> controller;
  private Binding<PregnancyActivity> supertype;
  
  public CommonProblemTipActivity$$InjectAdapter() {
    // The two keys name the provided type and its members-injection form, and false marks the
    // binding as not a singleton.
    super("com.oblatia.pregnancy.ui.tools.CommonProblemTipActivity", "members/com.oblatia.pregnancy.ui.tools.CommonProblemTipActivity", false, CommonProblemTipActivity.class);
  }
  
  @Override
  public void attach(Linker linker) {
    controller = (Binding<CommonProblemTipController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.CommonProblemTipController", CommonProblemTipActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", CommonProblemTipActivity.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as members-injection dependencies, so the linker resolves them
    // before this binding is used.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public CommonProblemTipActivity get() {
    CommonProblemTipActivity result = new CommonProblemTipActivity();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(CommonProblemTipActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }
  
}
