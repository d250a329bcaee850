/*
 * Dagger binding that creates BabyManager with its no-argument constructor, assigns baseDAO and
 * httpProtocolHelper from their bindings, and then delegates to the parent class's members
 * binding. attach must run before get or injectMembers, because every binding field is null until
 * the linker fills it. Subclass bindings, such as the one for AppConfigurationManager, reach this
 * class only through its members key.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.common.app.HttpProtocolHelper;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for BabyManager. It fills the two injected fields and then the members of VelmefenManager.
 */
public final class BabyManager$$InjectAdapter extends Binding<BabyManager> implements Provider<BabyManager>, MembersInjector<BabyManager> {
  private Binding<BaseDAO> baseDAOBinding;
  private Binding<HttpProtocolHelper> httpProtocolHelperBinding;
  private Binding<VelmefenManager> velmefenManagerBinding;

  public BabyManager$$InjectAdapter() {
    super("com.velmefen.baby.common.manager.BabyManager", "members/com.velmefen.baby.common.manager.BabyManager", false, BabyManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The plain keys ask the linker for full providers that return instances, while the members
    // key below asks only for field injection of the parent, never for an instance.
    baseDAOBinding = (Binding<BaseDAO>) linker.requestBinding("com.oblatia.sdk.common.database.BaseDAO", BabyManager.class, getClass().getClassLoader());
    httpProtocolHelperBinding = (Binding<HttpProtocolHelper>) linker.requestBinding("com.velmefen.baby.common.app.HttpProtocolHelper", BabyManager.class, getClass().getClassLoader());
    velmefenManagerBinding = (Binding<VelmefenManager>) linker.requestBinding("members/com.oblatia.framework.biz.manager.VelmefenManager", BabyManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set, because nothing is passed to the constructor.
    injectMembersBindings.add(baseDAOBinding);
    injectMembersBindings.add(httpProtocolHelperBinding);
    injectMembersBindings.add(velmefenManagerBinding);
  }

  @Override
  public BabyManager get() {
    BabyManager result = new BabyManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyManager object) {
    // The fields are set by direct assignment, which works only while baseDAO and
    // httpProtocolHelper stay visible from this package.
    object.baseDAO = baseDAOBinding.get();
    object.httpProtocolHelper = httpProtocolHelperBinding.get();
    velmefenManagerBinding.injectMembers(object);
  }

}
