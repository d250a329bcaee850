/*
 * Dagger binding that creates and injects HomeRemindDetailActivity. It sets the activity's
 * homeRemindDetailController field from the controller binding, then lets the
 * PregnancyHomeTabActivity members binding fill the inherited fields. attach must run before get
 * or injectMembers, because both binding fields stay null until the linker resolves them there.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.controller.HomeRemindDetailController;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeRemindDetailActivity$$InjectAdapter extends Binding<HomeRemindDetailActivity> {

private Binding<HomeRemindDetailController> controllerBinding;
private Binding<PregnancyHomeTabActivity> superBinding;

public HomeRemindDetailActivity$$InjectAdapter() {
// The first key names the provided type and the members key names the type for members injection;
// the false flag marks the binding as not a singleton.
super("com.oblatia.pregnancy.home.ui.home.HomeRemindDetailActivity", "members/com.oblatia.pregnancy.home.ui.home.HomeRemindDetailActivity", false, HomeRemindDetailActivity.class);
}

@Override
public void attach(Linker linker)
{
controllerBinding = (Binding<HomeRemindDetailController>)linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeRemindDetailController", HomeRemindDetailActivity.class, getClass().getClassLoader());
// The superclass is requested by its members key, so only injectMembers is used on it; the false
// flag lets that class have no injected fields.
superBinding = (Binding<PregnancyHomeTabActivity>) linker.requestBinding("members/com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity", HomeRemindDetailActivity.class, getClass().getClassLoader(), false, true);
}
@Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
{
  // Both bindings are reported as members-injection dependencies, so the linker links them along
  // with this one.
  injectMembersBindings.add(controllerBinding);
  injectMembersBindings.add(superBinding);
}

@Override
public HomeRemindDetailActivity get()
{
return newActivity();
}

@Override
public void injectMembers(HomeRemindDetailActivity object)
{
injectActivity(object);
}

public HomeRemindDetailActivity newActivity()
{
HomeRemindDetailActivity result;
result = new HomeRemindDetailActivity();
injectActivity(result);

return result;
}

public void injectActivity(HomeRemindDetailActivity object)
{
         // The class's own field is set first, then the superclass binding injects the inherited
         // members into the same object.
         object.homeRemindDetailController=controllerBinding.get();
         superBinding.injectMembers(object);
     }
}
