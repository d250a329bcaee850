/*
 * Dagger binding that injects the members of BaseHomePageFragment. attach looks up the
 * HomeFragmentController binding and the members binding of PregnancyFragment, and getDependencies
 * reports both as injection dependencies. injectMembers sets the controller field, then lets the
 * parent binding fill the inherited members.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseHomePageFragment$$InjectAdapter extends Binding<BaseHomePageFragment>
  implements MembersInjector<BaseHomePageFragment>
{
  private Binding<HomeFragmentController> homeFragmentControllerBinding;
  private Binding<PregnancyFragment> parentBinding;

  public BaseHomePageFragment$$InjectAdapter()
  {
    // The key starts with members/ and no provide key is given, so this binding only injects into
    // existing instances and is not a singleton.
    super(null, "members/com.oblatia.pregnancy.plugin.ui.home.BaseHomePageFragment", false, BaseHomePageFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    this.homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.HomeFragmentController", BaseHomePageFragment.class, getClass().getClassLoader());
    this.parentBinding = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyFragment", BaseHomePageFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(this.homeFragmentControllerBinding);
    injectBindings.add(this.parentBinding);
  }

  @Override
  public void injectMembers(BaseHomePageFragment object) {
    object.mHomeFragmentController = ((HomeFragmentController)this.homeFragmentControllerBinding.get());
    // The field is set first, then PregnancyFragment's own injected members are filled.
    this.parentBinding.injectMembers(object);
  }
}
