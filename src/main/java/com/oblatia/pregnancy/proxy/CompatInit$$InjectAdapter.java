/*
 * Exposes CompatInit to a Dagger 1 object graph as both a provider and a members injector, under
 * the singleton key named in the constructor. The linker first calls attach, which looks up one
 * Lazy binding per injected field of CompatInit. getDependencies then reports those same bindings
 * so the graph can validate them. get or injectMembers runs last and copies each binding's Lazy
 * into the matching package-private field of CompatInit. No wrapped object is built during
 * injection; each one is built only when its Lazy is first read.
 */
package com.oblatia.pregnancy.proxy;

import com.velmefen.baby.proxy.Pregnancy2BabyTimeImp;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CompatInit$$InjectAdapter extends Binding<CompatInit> implements MembersInjector<CompatInit>, Provider<CompatInit> {
  /**
   * Every binding field is null until attach runs, so get and injectMembers must not be called
   * before linking.
   */
  private Binding<Lazy<AccountManager>> accountManager;
  private Binding<Lazy<AvatarManager>> avatarManager;
  private Binding<Lazy<DefaultIUtilEventDispatchListener>> defaultIUtilEventDispatchListener;
  private Binding<Lazy<SearchPregnancyDispatchListener>> mSearchPregnancyDispatchListener;
  private Binding<Lazy<PregnancyHome2PregnancyImp>> mPregnancyHomeImp;
  private Binding<Lazy<FollowAppImplement>> mFollowAppImplement;
  private Binding<Lazy<PregnancyTool2PregnancyImp>> mPregnancyToolImp;
  private Binding<Lazy<CommunityModuleExtraStub>> mCommunityModuleExtraStub;
  private Binding<Lazy<CommunityModuleOperateStub>> mCommunityModuleOperateStub;
  private Binding<Lazy<SeeyouHome2PregnancyMainImp>> mSeeyouHome2PregnancyMainImp;
  private Binding<Lazy<BabyTime2PregnancyImp>> mBabyTime2PregnancyImp;
  private Binding<Lazy<AccountLoginStub>> accountLoginStubLazy;
  private Binding<Lazy<Message2PregnancyImp>> message2PregnancyImp;
  private Binding<Lazy<BabyMultiManager>> babyMultiManager;
  private Binding<Lazy<News2PregnancyMainImp>> news2PregnancyMainImpLazy;
  private Binding<Lazy<AdCommonImp>> adCommonImpLazy;
  private Binding<Lazy<Pregnancy2BabyTimeImp>> pregnancy2BabyTimeImpLazy;
  private Binding<Lazy<QuavolixUIImp>> quavolixUIImpLazy;
  private Binding<Lazy<QuavolixFrameworkImp>> quavolixFrameworkImpLazy;
  private Binding<Lazy<SeeyouToAccountStubImpl>> seeyouToAccountStubLazy;

  public CompatInit$$InjectAdapter() {
    // The first key is what callers ask for when they need a CompatInit, and the second is used
    // for injecting members into an existing instance. The true flag marks the binding as a
    // singleton, matching the @Singleton on CompatInit. The class argument names the requester in
    // error reports.
    super("com.oblatia.pregnancy.proxy.CompatInit", "members/com.oblatia.pregnancy.proxy.CompatInit", true, CompatInit.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the string form of dagger.Lazy<T>. The linker therefore supplies a binding whose
    // get returns a Lazy wrapper, not the object itself. A typo in a key is reported at link time,
    // not at first use. The casts are unchecked, so each key must name the same type as the field
    // it is assigned to.
    accountManager = (Binding<Lazy<AccountManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AccountManager>", CompatInit.class, getClass().getClassLoader());
    avatarManager = (Binding<Lazy<AvatarManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.AvatarManager>", CompatInit.class, getClass().getClassLoader());
    defaultIUtilEventDispatchListener = (Binding<Lazy<DefaultIUtilEventDispatchListener>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.DefaultIUtilEventDispatchListener>", CompatInit.class, getClass().getClassLoader());
    mSearchPregnancyDispatchListener = (Binding<Lazy<SearchPregnancyDispatchListener>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.SearchPregnancyDispatchListener>", CompatInit.class, getClass().getClassLoader());
    mPregnancyHomeImp = (Binding<Lazy<PregnancyHome2PregnancyImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.PregnancyHome2PregnancyImp>", CompatInit.class, getClass().getClassLoader());
    mFollowAppImplement = (Binding<Lazy<FollowAppImplement>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.FollowAppImplement>", CompatInit.class, getClass().getClassLoader());
    mPregnancyToolImp = (Binding<Lazy<PregnancyTool2PregnancyImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.PregnancyTool2PregnancyImp>", CompatInit.class, getClass().getClassLoader());
    mCommunityModuleExtraStub = (Binding<Lazy<CommunityModuleExtraStub>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.CommunityModuleExtraStub>", CompatInit.class, getClass().getClassLoader());
    mCommunityModuleOperateStub = (Binding<Lazy<CommunityModuleOperateStub>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.CommunityModuleOperateStub>", CompatInit.class, getClass().getClassLoader());
    mSeeyouHome2PregnancyMainImp = (Binding<Lazy<SeeyouHome2PregnancyMainImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.SeeyouHome2PregnancyMainImp>", CompatInit.class, getClass().getClassLoader());
    mBabyTime2PregnancyImp = (Binding<Lazy<BabyTime2PregnancyImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.BabyTime2PregnancyImp>", CompatInit.class, getClass().getClassLoader());
    accountLoginStubLazy = (Binding<Lazy<AccountLoginStub>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.AccountLoginStub>", CompatInit.class, getClass().getClassLoader());
    message2PregnancyImp = (Binding<Lazy<Message2PregnancyImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.Message2PregnancyImp>", CompatInit.class, getClass().getClassLoader());
    babyMultiManager = (Binding<Lazy<BabyMultiManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.BabyMultiManager>", CompatInit.class, getClass().getClassLoader());
    news2PregnancyMainImpLazy = (Binding<Lazy<News2PregnancyMainImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.News2PregnancyMainImp>", CompatInit.class, getClass().getClassLoader());
    adCommonImpLazy = (Binding<Lazy<AdCommonImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.AdCommonImp>", CompatInit.class, getClass().getClassLoader());
    // Unlike its neighbours, this type comes from the com.velmefen.baby.proxy package, so its key
    // must carry that package name.
    pregnancy2BabyTimeImpLazy = (Binding<Lazy<Pregnancy2BabyTimeImp>>) linker.requestBinding("dagger.Lazy<com.velmefen.baby.proxy.Pregnancy2BabyTimeImp>", CompatInit.class, getClass().getClassLoader());
    quavolixUIImpLazy = (Binding<Lazy<QuavolixUIImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.QuavolixUIImp>", CompatInit.class, getClass().getClassLoader());
    quavolixFrameworkImpLazy = (Binding<Lazy<QuavolixFrameworkImp>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.QuavolixFrameworkImp>", CompatInit.class, getClass().getClassLoader());
    seeyouToAccountStubLazy = (Binding<Lazy<SeeyouToAccountStubImpl>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.proxy.SeeyouToAccountStubImpl>", CompatInit.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> dependencies) {
    // Every binding from attach is listed here under dependencies, and none under injectBindings.
    // A binding left out of this list would not be checked when the graph is validated, even
    // though injectMembers still reads it.
    dependencies.add(accountManager);
    dependencies.add(avatarManager);
    dependencies.add(defaultIUtilEventDispatchListener);
    dependencies.add(mSearchPregnancyDispatchListener);
    dependencies.add(mPregnancyHomeImp);
    dependencies.add(mFollowAppImplement);
    dependencies.add(mPregnancyToolImp);
    dependencies.add(mCommunityModuleExtraStub);
    dependencies.add(mCommunityModuleOperateStub);
    dependencies.add(mSeeyouHome2PregnancyMainImp);
    dependencies.add(mBabyTime2PregnancyImp);
    dependencies.add(accountLoginStubLazy);
    dependencies.add(message2PregnancyImp);
    dependencies.add(babyMultiManager);
    dependencies.add(news2PregnancyMainImpLazy);
    dependencies.add(adCommonImpLazy);
    dependencies.add(pregnancy2BabyTimeImpLazy);
    dependencies.add(quavolixUIImpLazy);
    dependencies.add(quavolixFrameworkImpLazy);
    dependencies.add(seeyouToAccountStubLazy);
  }

  @Override
  public CompatInit get() {
    // The no-argument constructor means no constructor dependencies have to be resolved. Each call
    // builds a fresh object, so keeping a single instance depends on the singleton flag given to
    // the superclass, not on this method.
    CompatInit result = new CompatInit();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CompatInit object) {
    // The fields are assigned directly, which only works because CompatInit declares them
    // package-private in this same package. Each get hands over a Lazy, so nothing like
    // AccountManager is constructed here; that happens the first time CompatInit calls get on the
    // Lazy.
    object.accountManager = accountManager.get();
    object.avatarManager = avatarManager.get();
    object.defaultIUtilEventDispatchListener = defaultIUtilEventDispatchListener.get();
    object.mSearchPregnancyDispatchListener = mSearchPregnancyDispatchListener.get();
    object.mPregnancyHomeImp = mPregnancyHomeImp.get();
    object.mFollowAppImplement = mFollowAppImplement.get();
    object.mPregnancyToolImp = mPregnancyToolImp.get();
    object.mCommunityModuleExtraStub = mCommunityModuleExtraStub.get();
    object.mCommunityModuleOperateStub = mCommunityModuleOperateStub.get();
    object.mSeeyouHome2PregnancyMainImp = mSeeyouHome2PregnancyMainImp.get();
    object.mBabyTime2PregnancyImp = mBabyTime2PregnancyImp.get();
    object.accountLoginStubLazy = accountLoginStubLazy.get();
    object.message2PregnancyImp = message2PregnancyImp.get();
    object.babyMultiManager = babyMultiManager.get();
    object.news2PregnancyMainImpLazy = news2PregnancyMainImpLazy.get();
    object.adCommonImpLazy = adCommonImpLazy.get();
    object.pregnancy2BabyTimeImpLazy = pregnancy2BabyTimeImpLazy.get();
    object.quavolixUIImpLazy = quavolixUIImpLazy.get();
    object.quavolixFrameworkImpLazy = quavolixFrameworkImpLazy.get();
    object.seeyouToAccountStubLazy = seeyouToAccountStubLazy.get();
  }
}
