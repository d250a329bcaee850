/*
 * Builds MainController instances for a Dagger 1 object graph and fills in their injected fields.
 * The linker first calls attach, which resolves one binding per dependency. getDependencies then
 * reports those bindings, and get constructs a controller and passes it to injectMembers.
 * injectMembers reads a value from each binding and finally delegates to the PregnancyController
 * members binding for the superclass fields. attach must run before get or injectMembers, because
 * every binding field stays null until then.
 */
package com.oblatia.pregnancy.controller.main;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.main.ToolManager;
import com.oblatia.pregnancy.manager.my.ModeManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Creates {@link MainController} instances with their {@code @Inject} annotated fields set.
 *
 */
public final class MainController$$InjectAdapter extends Binding<MainController> implements MembersInjector<MainController>, Provider<MainController> {
  /**
   * Each field holds the binding for one injected field of MainController.
   */
  private Binding<MessageManager> messageManagerBinding;
  private Binding<ToolManager> toolManagerBinding;
  private Binding<AccountManager> accountManagerBinding;
  private Binding<ModeManager> modeManagerBinding;
  private Binding<VersionManager> versionManagerBinding;
  private Binding<JumperUtil> jumperUtilBinding;
  private Binding<ShareManager> shareManagerBinding;
  /**
   * Members-only binding for the superclass: it injects the fields declared in PregnancyController
   * but never constructs an object.
   */
  private Binding<PregnancyController> controllerBinding;

  public MainController$$InjectAdapter() {
    // Registers the plain class name as the provision key and the "members/" form as the
    // members-injection key; false means the binding is not a singleton, so each get call builds a
    // new controller.
    super("com.oblatia.pregnancy.controller.main.MainController", "members/com.oblatia.pregnancy.controller.main.MainController", false, MainController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each request names MainController as the class that needs the binding and uses this
    // adapter's class loader to look up the key.
    messageManagerBinding = (Binding<MessageManager>) linker.requestBinding("com.oblatia.pregnancy.manager.MessageManager", MainController.class, getClass().getClassLoader());
    toolManagerBinding = (Binding<ToolManager>) linker.requestBinding("com.oblatia.pregnancy.manager.main.ToolManager", MainController.class, getClass().getClassLoader());
    accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", MainController.class, getClass().getClassLoader());
    modeManagerBinding = (Binding<ModeManager>) linker.requestBinding("com.oblatia.pregnancy.manager.my.ModeManager", MainController.class, getClass().getClassLoader());
    versionManagerBinding = (Binding<VersionManager>) linker.requestBinding("com.oblatia.pregnancy.manager.VersionManager", MainController.class, getClass().getClassLoader());
    jumperUtilBinding = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", MainController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<ShareManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ShareManager", MainController.class, getClass().getClassLoader());
    // The "members/" key asks for field injection only, because the superclass fields are filled
    // into the existing MainController object rather than into a separate instance.
    controllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", MainController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Copies all of the {@link dagger.MembersInjector}able fields and collects
   * all direct bindings used to create this object.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // constructor takes no arguments and every dependency is a field.
    injectMembersBindings.add(messageManagerBinding);
    injectMembersBindings.add(toolManagerBinding);
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(modeManagerBinding);
    injectMembersBindings.add(versionManagerBinding);
    injectMembersBindings.add(jumperUtilBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(controllerBinding);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public MainController get() {
    // Construction and injection are separate steps, so a caller that already has an instance can
    // call injectMembers alone.
    MainController result = new MainController();
    injectMembers(result);
    return result;
  }

  /**
   * Set {@link MainController}'s {@code @Inject} fields.
   */
  @Override
  public void injectMembers(MainController object) {
    // The fields are assigned directly, which works only while they stay non-private and this
    // adapter stays in MainController's package.
    object.messageManager = messageManagerBinding.get();
    object.manager = toolManagerBinding.get();
    object.accountManager = accountManagerBinding.get();
    object.modeManager = modeManagerBinding.get();
    object.versionManager = versionManagerBinding.get();
    object.promotionJumperUtil = jumperUtilBinding.get();
    object.shareManager = shareManagerBinding.get();
    // The superclass fields are injected last, after all the MainController fields have been set.
    controllerBinding.injectMembers(object);
  }
}
