/*
 * Lets the dependency injector build and fill TipSearchResultContainerActivity without reflection.
 * attach looks up the two bindings it needs, and getDependencies reports them. get or
 * injectMembers then set the controller field and pass the object on to the base class binding.
 * attach must run first, because the other methods read the fields it sets.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TipSearchResultContainerActivity$$InjectAdapter extends Binding<TipSearchResultContainerActivity> {
  private Binding<KnowledgeTipController> knowledgeTipController;
  private Binding<PregnancyHomeBaseActivity> baseActivity;

  public TipSearchResultContainerActivity$$InjectAdapter() {
    // Registers under both the class key and the members/ key, and is not a singleton, so each
    // call to get builds a new activity.
    super("com.oblatia.pregnancy.home.ui.home.TipSearchResultContainerActivity", "members/com.oblatia.pregnancy.home.ui.home.TipSearchResultContainerActivity", false, TipSearchResultContainerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    knowledgeTipController = (Binding<KnowledgeTipController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.KnowledgeTipController", TipSearchResultContainerActivity.class, getClass().getClassLoader());
    baseActivity = (Binding<PregnancyHomeBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", TipSearchResultContainerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(knowledgeTipController);
    injectMembersBindings.add(baseActivity);
  }

  @Override
  public TipSearchResultContainerActivity get() {
    TipSearchResultContainerActivity result = new TipSearchResultContainerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TipSearchResultContainerActivity object) {
    object.knowledgeTipController = knowledgeTipController.get();
    // Delegates to the base class members binding so that inherited injected fields are filled
    // after the controller field.
    baseActivity.injectMembers(object);
  }

}
