/*
 * Builds and fills ToolCategoryController objects for Dagger 1. attach resolves bindings for
 * ToolCategoryManager, JumperUtil, ToolsShareManager and the members of PregnancyController. After
 * that, get constructs a controller and injectMembers fills an existing one, and both routes share
 * injectFields, which sets the three own fields before the inherited ones. Each new @Inject field
 * of the controller needs matching lines in attach, getDependencies and injectFields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.ToolCategoryManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolCategoryController$$InjectAdapter extends Binding<ToolCategoryController>
implements MembersInjector<ToolCategoryController>, Provider<ToolCategoryController>
{
  private Binding<ToolCategoryManager> managerBinding;
  private Binding<JumperUtil> jumperUtilBinding;
  private Binding<ToolsShareManager> shareManagerBinding;
  private Binding<PregnancyController> pregnancyControllerBinding;

  @Override
public ToolCategoryController get()
  {
    return createInstance();
  }

  @Override
public void injectMembers(ToolCategoryController members)
  {
    injectFields(members);
  }

  public ToolCategoryController$$InjectAdapter()
  {
    // The false argument marks the binding as non-singleton, so every get call creates a new
    // controller.
    super("com.oblatia.pregnancy.controller.tools.ToolCategoryController", "members/com.oblatia.pregnancy.controller.tools.ToolCategoryController", false, ToolCategoryController.class);
  }

  @Override
@SuppressWarnings("unchecked")
public void attach(Linker linker)
  {
    managerBinding = (Binding<ToolCategoryManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.ToolCategoryManager", ToolCategoryController.class, getClass().getClassLoader());
    jumperUtilBinding = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", ToolCategoryController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<ToolsShareManager>) linker.requestBinding("com.oblatia.pregnancy.tools.manager.ToolsShareManager", ToolCategoryController.class, getClass().getClassLoader());
    // The members-only key with its two extra flags asks for the superclass injector, so inherited
    // @Inject fields are filled too.
    pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ToolCategoryController.class, getClass().getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // The constructor takes no arguments, so nothing goes into getBindings.
    injectMembersBindings.add(managerBinding);
    injectMembersBindings.add(jumperUtilBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(pregnancyControllerBinding);
  }

  public ToolCategoryController createInstance()
  {
    ToolCategoryController object = new ToolCategoryController();
    injectFields(object);
    return object;
  }

  public void injectFields(ToolCategoryController object)
  {
    object.manager = managerBinding.get();
    // The JumperUtil binding is stored in the field named promotionJumperUtil.
    object.promotionJumperUtil = jumperUtilBinding.get();
    object.shareManager = shareManagerBinding.get();
    // Superclass members are injected after this class's own fields; attach must have run first,
    // or the bindings are null.
    pregnancyControllerBinding.injectMembers(object);
  }
}
