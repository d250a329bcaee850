/*
 * Supplies members injection for MessageManager2 through Dagger's Binding API. The linker first
 * calls attach, which looks up one binding per injected field by its key string. It then calls
 * getDependencies, which reports those eight bindings as members-injection dependencies.
 * injectMembers then copies each binding's value into the matching package-private field of a
 * MessageManager2 instance. Each field receives a dagger.Lazy wrapper, so the underlying managers
 * are resolved only when MessageManager2 calls get on them.
 */
package com.oblatia.pregnancy.push;

import com.oblatia.pregnancy.controller.LoginController;
import com.oblatia.pregnancy.controller.my.NotifySettingController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.database.BaseDAO;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MessageManager2$$InjectAdapter extends Binding<MessageManager2> implements MembersInjector<MessageManager2> {
  private Binding<Lazy<BaseDAO>> baseDAO;
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<NotifySettingController>> notifySettingManager;
  private Binding<Lazy<AppConfigurationManager>> configManager;
  private Binding<Lazy<ChunYuMainManager>> chunYuMainManager;
  private Binding<Lazy<OblatiaStatisticalManager>> statisticalManager;
  private Binding<Lazy<JumperUtil>> jumperUtil;
  private Binding<Lazy<LoginController>> loginController;

  public MessageManager2$$InjectAdapter() {
    // The key starts with "members/" and the provide key is null, so this binding only fills
    // fields of an instance that already exists and never constructs MessageManager2. That fits
    // the private constructor, which calls PregnancyApp.inject(this) itself; NOT_SINGLETON means
    // no instance is cached here.
    super(null, "members/com.oblatia.pregnancy.push.MessageManager2", NOT_SINGLETON, MessageManager2.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key names the Lazy wrapper type rather than the manager type, so the linker resolves a
    // binding that hands out a lazy handle. MessageManager2.class is recorded as the requester,
    // and this class's loader is used to locate the bindings.
    baseDAO = (Binding<Lazy<BaseDAO>>) linker.requestBinding("dagger.Lazy<com.oblatia.sdk.common.database.BaseDAO>", MessageManager2.class, getClass().getClassLoader());
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", MessageManager2.class, getClass().getClassLoader());
    notifySettingManager = (Binding<Lazy<NotifySettingController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.my.NotifySettingController>", MessageManager2.class, getClass().getClassLoader());
    configManager = (Binding<Lazy<AppConfigurationManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AppConfigurationManager>", MessageManager2.class, getClass().getClassLoader());
    chunYuMainManager = (Binding<Lazy<ChunYuMainManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.chunyu.ChunYuMainManager>", MessageManager2.class, getClass().getClassLoader());
    statisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", MessageManager2.class, getClass().getClassLoader());
    jumperUtil = (Binding<Lazy<JumperUtil>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.utils.JumperUtil>", MessageManager2.class, getClass().getClassLoader());
    loginController = (Binding<Lazy<LoginController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.LoginController>", MessageManager2.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members-injection set is filled, because this binding never provides instances;
    // getBindings is left untouched.
    injectMembersBindings.add(baseDAO);
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(notifySettingManager);
    injectMembersBindings.add(configManager);
    injectMembersBindings.add(chunYuMainManager);
    injectMembersBindings.add(statisticalManager);
    injectMembersBindings.add(jumperUtil);
    injectMembersBindings.add(loginController);
  }

  @Override
  public void injectMembers(MessageManager2 object) {
    // Relies on attach having run first: before that every binding field is null and get would
    // throw a NullPointerException. Calling get here yields the Lazy handle, not the manager, so
    // no manager is built during injection.
    object.baseDAO = baseDAO.get();
    object.accountManager = accountManager.get();
    object.notifySettingManager = notifySettingManager.get();
    object.configManager = configManager.get();
    object.chunYuMainManager = chunYuMainManager.get();
    object.statisticalManager = statisticalManager.get();
    object.jumperUtil = jumperUtil.get();
    object.loginController = loginController.get();
  }
}
