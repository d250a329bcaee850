/*
 * Lets the Dagger object graph build and inject YouZanFragment. attach looks up the
 * YouZanController binding and the members-only binding of the YouZanWebViewFragment supertype,
 * and getDependencies lists both for member injection. injectMembers sets the fragment's
 * youZanController, then runs the supertype's injection on the same object. get builds a fragment
 * with the no-arg constructor and injects it, which requires attach to have run first.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class YouZanFragment$$InjectAdapter extends Binding<YouZanFragment> implements MembersInjector<YouZanFragment>, Provider<YouZanFragment> {
  private Binding<YouZanController> youZanControllerBinding;
  private Binding<YouZanWebViewFragment> supertypeBinding;

  public YouZanFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.ui.youzan.YouZanFragment", "members/com.oblatia.pregnancy.tools.ui.youzan.YouZanFragment", NOT_SINGLETON, YouZanFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    youZanControllerBinding = (Binding<YouZanController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.youzan.YouZanController", YouZanFragment.class, getClass().getClassLoader());
    supertypeBinding = (Binding<YouZanWebViewFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.ui.youzan.YouZanWebViewFragment", YouZanFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(youZanControllerBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public YouZanFragment get() {
    YouZanFragment result = new YouZanFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(YouZanFragment object) {
    object.youZanController = youZanControllerBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
