/*
 * Dagger binding that builds CommunityJumpListener objects and injects its six manager and helper
 * fields. attach resolves one binding per field through the Linker, keyed by the field type's
 * class name. getDependencies lists all six as members-injection dependencies. get creates the
 * listener with new and then calls injectMembers, which copies each resolved instance into the
 * matching field; attach must have run first, since the binding fields start out null.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.utils.JumperUtil;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 根据AccountMangager中内容实现社区module账号信息的引入
 */
public final class CommunityJumpListener$$InjectAdapter extends Binding<CommunityJumpListener> implements MembersInjector<CommunityJumpListener>, Provider<CommunityJumpListener> {
  private Binding<MessageManager> messageManager;
  private Binding<AccountManager> accountManager;
  /**
   * Keyed by the JumperUtil class name; the field name differs from the type, and injectMembers
   * pairs the two by assignment.
   */
  private Binding<JumperUtil> promotionJumperUtil;
  private Binding<UserAvatarController> userAvatarController;
  private Binding<AppConfigurationManager> appConfigurationManager;
  private Binding<UserInfoManager> userInfoManager;

  public CommunityJumpListener$$InjectAdapter() {
    // The false flag makes this binding non-singleton, so every get call constructs a fresh
    // listener.
    super("com.oblatia.pregnancy.proxy.CommunityJumpListener", "members/com.oblatia.pregnancy.proxy.CommunityJumpListener", false, CommunityJumpListener.class);
  }

  @Override
  public void attach(Linker linker) {
    messageManager = (Binding<MessageManager>) linker.requestBinding("com.oblatia.pregnancy.manager.MessageManager", CommunityJumpListener.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AccountManager", CommunityJumpListener.class, getClass().getClassLoader());
    promotionJumperUtil = (Binding<JumperUtil>) linker.requestBinding("com.oblatia.pregnancy.utils.JumperUtil", CommunityJumpListener.class, getClass().getClassLoader());
    userAvatarController = (Binding<UserAvatarController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.UserAvatarController", CommunityJumpListener.class, getClass().getClassLoader());
    appConfigurationManager = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", CommunityJumpListener.class, getClass().getClassLoader());
    userInfoManager = (Binding<UserInfoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.UserInfoManager", CommunityJumpListener.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(accountManager);
    injectMembersBindings.add(promotionJumperUtil);
    injectMembersBindings.add(userAvatarController);
    injectMembersBindings.add(appConfigurationManager);
    injectMembersBindings.add(userInfoManager);
  }

  @Override
  public CommunityJumpListener get() {
    // Calls the no-argument constructor directly and injects the fields afterwards, so no
    // constructor parameters are resolved.
    CommunityJumpListener result = new CommunityJumpListener();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommunityJumpListener object) {
    // These assignments need the listener and the adapter in the same package, since the target
    // fields carry no access modifier.
    object.messageManager = messageManager.get();
    object.accountManager = accountManager.get();
    object.promotionJumperUtil = promotionJumperUtil.get();
    object.userAvatarController = userAvatarController.get();
    object.appConfigurationManager = appConfigurationManager.get();
    object.userInfoManager = userInfoManager.get();
  }

}
