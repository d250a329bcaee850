/*
 * Builds and fills TaiDongController objects for Dagger 1. attach resolves the TaiDongManager
 * binding and the members binding of PregnancyController. After that, get creates a new controller
 * and injectMembers fills a given one, both through injectFields, which sets the manager before
 * the inherited fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.TaiDongManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongController$$InjectAdapter extends Binding<TaiDongController>
implements MembersInjector<TaiDongController>, Provider<TaiDongController>
{
  private Binding<TaiDongManager> managerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  @Override
public TaiDongController get()
  {
    return createInstance();
  }

  @Override
public void injectMembers(TaiDongController members)
  {
    injectFields(members);
  }

  public TaiDongController$$InjectAdapter()
  {
    // Not a singleton, so each get call returns a new controller.
    super("com.oblatia.pregnancy.controller.tools.TaiDongController", "members/com.oblatia.pregnancy.controller.tools.TaiDongController", false, TaiDongController.class);
  }

  @Override
@SuppressWarnings("unchecked")
public void attach(Linker linker)
  {
    managerBinding = (Binding<TaiDongManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.TaiDongManager", TaiDongController.class, getClass().getClassLoader());
    // The members-only key lets inherited @Inject fields of PregnancyController be filled on this
    // subclass.
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", TaiDongController.class, getClass().getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Both dependencies are members-injection ones, because the constructor takes no arguments.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  public TaiDongController createInstance()
  {
    TaiDongController object = new TaiDongController();
    injectFields(object);
    return object;
  }

  public void injectFields(TaiDongController object)
  {
    // Requires attach to have run first, or the binding fields are still null.
    object.manager = managerBinding.get();
    pregnancyControllerBinding.injectMembers(object);
  }
}
