package com.oblatia.pregnancy.ui.main;

import com.oblatia.pregnancy.controller.main.ToolController;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject dependencies into &amp; get dependencies out of {@link com.oblatia.pregnancy.ui.main.ToolsFragment}.
 * Note that only explicitly annotated fields will be injected. Those deriving from a super-class must have their super-class
 * injected explicitly.
 * That is to say: If you want {@code super.field} injected, you'll need to inject the super-class itself.
 */
public final class ToolsFragment$$InjectAdapter extends Binding<ToolsFragment> implements MembersInjector<ToolsFragment>, Provider<ToolsFragment> {
  private Binding<ToolController> controllerBinding;
  private Binding<PregnancyFragment> superBinding;

  /**
   * Binds under the members key; false marks it as not a singleton.
   */
  public ToolsFragment$$InjectAdapter() {
    super("com.oblatia.pregnancy.ui.main.ToolsFragment", "members/com.oblatia.pregnancy.ui.main.ToolsFragment", false, ToolsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerBinding = (Binding<ToolController>) linker.requestBinding("com.oblatia.pregnancy.controller.main.ToolController", ToolsFragment.class, getClass().getClassLoader());
    // The trailing flags ask for a members-only binding of the superclass, so the fields of
    // PregnancyFragment are also injected.
    superBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyFragment", ToolsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into members-injection dependencies, so the linker resolves them before
    // injectMembers runs.
    injectMembersBindings.add(controllerBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public ToolsFragment get() {
    ToolsFragment result = new ToolsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolsFragment object) {
    // The controller is set before the superclass members, matching the order of the bindings.
    object.controller = controllerBinding.get();
    superBinding.injectMembers(object);
  }

}
