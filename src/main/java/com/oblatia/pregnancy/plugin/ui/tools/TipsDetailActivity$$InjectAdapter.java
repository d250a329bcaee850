/*
 * Dagger 1 binding that both creates and field-injects TipsDetailActivity. attach must run first:
 * it asks the Linker for the TipsDetailController binding and for the members-injector binding of
 * PregnancyActivity. get builds the activity with its no-arg constructor and hands it to
 * injectMembers, which sets controller and then lets the superclass binding fill the inherited
 * fields.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TipsDetailActivity$$InjectAdapter extends Binding<TipsDetailActivity>
        implements Provider<TipsDetailActivity>, MembersInjector<TipsDetailActivity> {
  private Binding<TipsDetailController> controller;
  private Binding<PregnancyActivity> supertype;

  public TipsDetailActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity; the false flag marks it
    // as not a singleton, so each get returns a new instance.
    super("com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity", false, TipsDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<TipsDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.TipsDetailController", TipsDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", TipsDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override public TipsDetailActivity get() {
    TipsDetailActivity result = new TipsDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TipsDetailActivity object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
