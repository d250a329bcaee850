/*
 * Dagger binding that creates ExpectantPackageDetailGoodsFragment and fills its injected fields.
 * attach must run first, because it resolves the controller binding and the members-only binding
 * of PregnancyFragment, and both get and injectMembers dereference them. injectMembers sets this
 * class's controller field, then hands the same object to the supertype binding so that inherited
 * injected fields are filled too.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController;
import com.oblatia.pregnancy.ui.PregnancyFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageDetailGoodsFragment$$InjectAdapter extends Binding<ExpectantPackageDetailGoodsFragment> implements Provider<ExpectantPackageDetailGoodsFragment>, MembersInjector<ExpectantPackageDetailGoodsFragment> {
  private Binding<ExpectantPackageDetailController> controller;
  private Binding<PregnancyFragment> supertype;

  public ExpectantPackageDetailGoodsFragment$$InjectAdapter() {
    // The keys are the provided type and its members-only key, and false marks the binding as not
    // a singleton.
    super("com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailGoodsFragment", "members/com.oblatia.pregnancy.ui.tools.ExpectantPackageDetailGoodsFragment", false, ExpectantPackageDetailGoodsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    controller = (Binding<ExpectantPackageDetailController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.ExpectantPackageDetailController", ExpectantPackageDetailGoodsFragment.class, getClass().getClassLoader());
    // The last two arguments allow PregnancyFragment to have no injectable members and request its
    // binding as library use.
    supertype = (Binding<PregnancyFragment>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyFragment", ExpectantPackageDetailGoodsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported only as members-injection dependencies, because get builds the fragment
    // with its no-argument constructor.
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExpectantPackageDetailGoodsFragment get() {
    ExpectantPackageDetailGoodsFragment result = new ExpectantPackageDetailGoodsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExpectantPackageDetailGoodsFragment object) {
    object.controller = controller.get();
    supertype.injectMembers(object);
  }

}
