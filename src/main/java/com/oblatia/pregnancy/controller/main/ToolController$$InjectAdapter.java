/*
 * Builds and fills ToolController instances for the Dagger 1 object graph. attach looks up
 * bindings by key for the tool manager, the jumper utility, the share manager and
 * PregnancyController's members. get and injectMembers read from those bindings, so attach has to
 * run first. get constructs a new controller on each call; injectMembers then sets the three
 * fields declared here and passes the object on so the parent's fields are filled.
 */
package com.oblatia.pregnancy.controller.main;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.main.ToolManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager to resolve {@link com.oblatia.pregnancy.controller.main.ToolController} instances.
 */

  public final class ToolController$$InjectAdapter extends Binding<ToolController> implements Provider<ToolController>, MembersInjector<ToolController> {
    private Binding<ToolManager> toolManagerBinding;
    private Binding<JumperUtil> jumperUtilBinding;
    private Binding<ToolsShareManager> shareManagerBinding;
    private Binding<PregnancyController> parentBinding;

    /**
     * The false argument keeps the binding from being a singleton, which matches the new instance
     * that get creates each time.
     */
    public ToolController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.main.ToolController",
              "members/com.oblatia.pregnancy.controller.main.ToolController",
                  false,
              ToolController.class);
  }

    @Override
    public void attach(Linker linker) {
    toolManagerBinding =
        (Binding<ToolManager>)linker.requestBinding(
            "com.oblatia.pregnancy.manager.main.ToolManager", ToolController.class, getClass().getClassLoader());
    jumperUtilBinding =
        (Binding<JumperUtil>)linker.requestBinding(
            "com.oblatia.pregnancy.utils.JumperUtil", ToolController.class, getClass().getClassLoader());
    shareManagerBinding =
        (Binding<ToolsShareManager>)linker.requestBinding(
            "com.oblatia.pregnancy.tools.manager.ToolsShareManager", ToolController.class, getClass().getClassLoader());
            // The members-only key reuses PregnancyController's field injection without needing a
            // way to construct one.
            parentBinding =
            (Binding<PregnancyController>)linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", ToolController.class, getClass().getClassLoader(), false, true);
  }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    // Every dependency is a field dependency; the first set stays empty because the no-argument
    // constructor needs nothing.
    injectFieldsBindings.add(toolManagerBinding);
    injectFieldsBindings.add(jumperUtilBinding);
    injectFieldsBindings.add(shareManagerBinding);
    injectFieldsBindings.add(parentBinding);
  }

  @Override
  public ToolController get() {
    ToolController result = new ToolController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ToolController object) {
    // Field names differ from the binding names; for example, the JumperUtil binding fills
    // promotionJumperUtil.
    object.manager = toolManagerBinding.get();
    object.promotionJumperUtil = jumperUtilBinding.get();
    object.shareManager = shareManagerBinding.get();
    parentBinding.injectMembers(object);
  }

}
