/*
 * Dagger binding that builds and injects HomeRemindDetailFragment. newFragment constructs the
 * fragment; injectFragment then sets the homeRemindDetailController field and passes the object to
 * the PregnancyHomeBaseFragment members binding for inherited fields. attach resolves both
 * bindings from the linker and must run before get or injectMembers, which would otherwise use
 * null bindings.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeRemindDetailController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeRemindDetailFragment$$InjectAdapter extends Binding<HomeRemindDetailFragment> {

public HomeRemindDetailFragment$$InjectAdapter() {
// The provide key and members key both name the fragment; the false flag marks the binding as not
// a singleton.
super("com.oblatia.pregnancy.home.ui.home.HomeRemindDetailFragment", "members/com.oblatia.pregnancy.home.ui.home.HomeRemindDetailFragment", false, HomeRemindDetailFragment.class);
}

private Binding<HomeRemindDetailController> controllerBinding;
    private Binding<PregnancyHomeBaseFragment> superBinding;

@Override
public void attach(Linker linker)
{
controllerBinding = (Binding<HomeRemindDetailController>)linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeRemindDetailController", HomeRemindDetailFragment.class, getClass().getClassLoader());
     // The superclass is requested by its members key for injectMembers only; the false flag lets
     // it have no injected fields.
     superBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding(
     "members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", HomeRemindDetailFragment.class,
     getClass().getClassLoader(), false, true);
}
@Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
{
    // Both bindings are listed as members-injection dependencies so the linker links them along
    // with this one.
    injectMembersBindings.add(controllerBinding);
     injectMembersBindings.add(superBinding);
}

@Override
public HomeRemindDetailFragment get()
{
return newFragment();
}

@Override
public void injectMembers(HomeRemindDetailFragment object)
{
injectFragment(object);
}

public HomeRemindDetailFragment newFragment()
{
HomeRemindDetailFragment result;
result = new HomeRemindDetailFragment();
injectFragment(result);

return result;
}

    public void injectFragment(HomeRemindDetailFragment object) {
         // The own field is set before the superclass members are injected into the same object.
         object.homeRemindDetailController=controllerBinding.get();
         superBinding.injectMembers(object);
}
}
