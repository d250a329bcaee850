/*
 * Lets Dagger build and fill CommonProblemFragment. The constructor registers the class under a
 * provide key and a "members/" key, not as a singleton. attach looks up bindings for the
 * controller and for the base fragment's members, and get and injectMembers then use them. attach
 * must run before get or injectMembers, since both read the two fields it sets.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.CommonProblemController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemFragment$$InjectAdapter extends Binding<CommonProblemFragment>
    implements MembersInjector<CommonProblemFragment>, Provider<CommonProblemFragment>
{
  private Binding<CommonProblemController> controller;
  private Binding<PregnancyToolsBaseFragment> parent;

  public CommonProblemFragment$$InjectAdapter()
  {
    super("com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemFragment", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemFragment", false, CommonProblemFragment.class);
  }

  public void attach(Linker linker)
  {
    this.controller = ((Binding)linker.requestBinding("com.oblatia.pregnancy.tools.controller.CommonProblemController", CommonProblemFragment.class, getClass().getClassLoader()));
    // This is the base-class members binding. injectMembers delegates to it so that fields
    // declared in PregnancyToolsBaseFragment are filled too.
    this.parent = ((Binding)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", CommonProblemFragment.class, getClass().getClassLoader(), false, true));
  }

  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.controller);
    injectMembersBindings.add(this.parent);
  }

  public CommonProblemFragment get()
  {
    CommonProblemFragment fragment = new CommonProblemFragment();
    injectMembers(fragment);
    return fragment;
  }

  public void injectMembers(CommonProblemFragment fragment)
  {
    // Each call asks the controller binding for an instance; whether that instance is shared
    // depends on that binding.
    fragment.controller = this.controller.get();
    this.parent.injectMembers(fragment);
  }
}
