/*
 * Dagger binding that registers the manager under its provider and members keys, flagged
 * singleton, and builds each instance with the no-argument constructor.
 */
package com.oblatia.pregnancy.manager;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class UserBizJsonManager$$InjectAdapter extends Binding<UserBizJsonManager> implements Provider<UserBizJsonManager> {

  public UserBizJsonManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.UserBizJsonManager", "members/com.oblatia.pregnancy.manager.UserBizJsonManager", true, UserBizJsonManager.class);
  }

  @Override
  public UserBizJsonManager get() {
    return new UserBizJsonManager();
  }

}
