/*
 * Dagger binding that builds a KnowledgeTipsByWeekFragment and fills its injected field. attach
 * must run first: it looks up the KnowledgeTipController binding and the parent
 * PregnancyFragment's members binding through the Linker, and getDependencies reports both so they
 * are linked too. create calls the no-argument constructor and then injectFields, which sets
 * mController before handing the same object to the parent binding for the inherited fields.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class responsible for injecting the objects into the correspondent KnowledgeTipsByWeekFragment's fields.
 * Also it is responsible to construct the KnowledgeTipsByWeekFragment.
 */
public final class KnowledgeTipsByWeekFragment$$InjectAdapter extends Binding<KnowledgeTipsByWeekFragment>
    implements MembersInjector<KnowledgeTipsByWeekFragment>, Provider<KnowledgeTipsByWeekFragment> {
  private Binding<KnowledgeTipController> controllerBinding;
  private Binding<PregnancyFragment> parentBinding;

  @Override
  public KnowledgeTipsByWeekFragment get() {
    return create();
  }

  @Override
  public void injectMembers(KnowledgeTipsByWeekFragment fragment) {
    injectFields(fragment);
  }

  public KnowledgeTipsByWeekFragment$$InjectAdapter() {
    // The plain class name is the key for providing and the "members/" key is for field injection;
    // the false flag marks the binding as not a singleton, so each get builds a new fragment.
    super("com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipsByWeekFragment", "members/com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipsByWeekFragment", false, KnowledgeTipsByWeekFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding =
        (Binding<KnowledgeTipController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.KnowledgeTipController", KnowledgeTipsByWeekFragment.class, KnowledgeTipsByWeekFragment$$InjectAdapter.class.getClassLoader());
    parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", KnowledgeTipsByWeekFragment.class,
        KnowledgeTipsByWeekFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(controllerBinding);
    dependencies.add(parentBinding);
  }

  public KnowledgeTipsByWeekFragment create() {
    KnowledgeTipsByWeekFragment result = new KnowledgeTipsByWeekFragment();
    injectFields(result);
    return result;
  }

  public void injectFields(KnowledgeTipsByWeekFragment object) {
    // Both bindings are null until attach has run, so calling this earlier throws a
    // NullPointerException.
    object.mController = controllerBinding.get();
    parentBinding.injectMembers(object);
  }
}
