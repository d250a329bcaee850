/*
 * A Dagger 1 binding that builds and fills a HomeFragmentController without reflection. The linker
 * calls attach first, which resolves one binding for each injected dependency: thirteen lazy
 * manager bindings plus the members binding of PregnancyHomeBaseController. getDependencies then
 * reports all of them so the graph can be checked. get creates a controller with its no-argument
 * constructor and passes it to injectFields, which injectMembers also uses for an object that
 * already exists. Each manager field receives a Dagger Lazy wrapper, so a manager is only built
 * when the controller first calls get on that wrapper.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.home.manager.HomeFeedsManager;
import com.oblatia.pregnancy.home.manager.HomeFragmentManager;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.MediaManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.manager.VaccineManager;
import com.oblatia.pregnancy.tools.manager.VaccineUserDOManager;
import com.oblatia.pregnancy.tools.manager.VoteManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeFragmentController$$InjectAdapter extends Binding {
  /**
   * Each of these fields stays null until attach runs, so calling injectFields before linking
   * throws a NullPointerException on the first get.
   */
  private Binding<Lazy<HomeFragmentManager>> homeFragmentManagerLazy;
  private Binding<Lazy<HomeTabListManager>> homeTabListManagerLazy;
  private Binding<Lazy<GlobalSearchManager>> globalSearchManagerLazy;
  private Binding<Lazy<VoteManager>> voteManagerLazy;
  private Binding<Lazy<HomeFeedsManager>> homeFeedsManagerLazy;
  private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManagerLazy;
  private Binding<Lazy<ReaderManager>> readerManagerLazy;
  private Binding<Lazy<MediaManager>> mediaManagerLazy;
  private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareUserDataManagerLazy;
  private Binding<Lazy<VaccineUserDOManager>> vaccineUserDOManagerLazy;
  private Binding<Lazy<VaccineManager>> vaccineManagerLazy;
  private Binding<Lazy<ShareManager>> shareManagerLazy;
  private Binding<Lazy<MenstrualTimeManager>> menstrualTimeManagerLazy;
  /**
   * This binding injects only the superclass's members and is used to fill inherited fields after
   * this class's own fields.
   */
  private Binding<PregnancyHomeBaseController> pregnancyHomeBaseControllerBinding;

  @Override
  public Object get() {
    // Builds a new controller on every call, and any reuse comes only from the singleton flag
    // passed in the constructor.
    return newInstance();
  }

  @Override
  public void injectMembers(Object o) {
    // The cast throws ClassCastException if the object is not a HomeFragmentController or one of
    // its subclasses.
    injectFields((HomeFragmentController) o);
  }

  public HomeFragmentController$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key with its members/ prefix, the
    // singleton flag set to true, and the class recorded as requiring the binding.
    super("com.oblatia.pregnancy.home.controller.HomeFragmentController", "members/com.oblatia.pregnancy.home.controller.HomeFragmentController", true, HomeFragmentController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The keys are fully qualified type strings, so renaming or moving a manager class must be
    // mirrored here or linking fails to find the binding. HomeFragmentController.class is passed
    // as the requirer that is named in linker errors.
    homeFragmentManagerLazy = (Binding<Lazy<HomeFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeFragmentManager>", HomeFragmentController.class, getClass().getClassLoader());
    homeTabListManagerLazy = (Binding<Lazy<HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeTabListManager>", HomeFragmentController.class, getClass().getClassLoader());
    globalSearchManagerLazy = (Binding<Lazy<GlobalSearchManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.GlobalSearchManager>", HomeFragmentController.class, getClass().getClassLoader());
    voteManagerLazy = (Binding<Lazy<VoteManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VoteManager>", HomeFragmentController.class, getClass().getClassLoader());
    homeFeedsManagerLazy = (Binding<Lazy<HomeFeedsManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeFeedsManager>", HomeFragmentController.class, getClass().getClassLoader());
    oblatiaStatisticalManagerLazy = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", HomeFragmentController.class, getClass().getClassLoader());
    readerManagerLazy = (Binding<Lazy<ReaderManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ReaderManager>", HomeFragmentController.class, getClass().getClassLoader());
    mediaManagerLazy = (Binding<Lazy<MediaManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MediaManager>", HomeFragmentController.class, getClass().getClassLoader());
    antenatalCareUserDataManagerLazy = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager>", HomeFragmentController.class, getClass().getClassLoader());
    vaccineUserDOManagerLazy = (Binding<Lazy<VaccineUserDOManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VaccineUserDOManager>", HomeFragmentController.class, getClass().getClassLoader());
    vaccineManagerLazy = (Binding<Lazy<VaccineManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.VaccineManager>", HomeFragmentController.class, getClass().getClassLoader());
    shareManagerLazy = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.ShareManager>", HomeFragmentController.class, getClass().getClassLoader());
    menstrualTimeManagerLazy = (Binding<Lazy<MenstrualTimeManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.MenstrualTimeManager>", HomeFragmentController.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it. The trailing flags are mustHaveInjections false and library true, so a superclass with
    // no injected fields is still accepted.
    pregnancyHomeBaseControllerBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeFragmentController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    // Every dependency goes into the members set and none goes into getBindings, because
    // construction uses the no-argument constructor and needs no provided parameters.
    injectMembersBindings.add(homeFragmentManagerLazy);
    injectMembersBindings.add(homeTabListManagerLazy);
    injectMembersBindings.add(globalSearchManagerLazy);
    injectMembersBindings.add(voteManagerLazy);
    injectMembersBindings.add(homeFeedsManagerLazy);
    injectMembersBindings.add(oblatiaStatisticalManagerLazy);
    injectMembersBindings.add(readerManagerLazy);
    injectMembersBindings.add(mediaManagerLazy);
    injectMembersBindings.add(antenatalCareUserDataManagerLazy);
    injectMembersBindings.add(vaccineUserDOManagerLazy);
    injectMembersBindings.add(vaccineManagerLazy);
    injectMembersBindings.add(shareManagerLazy);
    injectMembersBindings.add(menstrualTimeManagerLazy);
    injectMembersBindings.add(pregnancyHomeBaseControllerBinding);
  }

  public HomeFragmentController newInstance() {
    // The no-argument constructor is used here, and every dependency arrives through fields
    // afterwards.
    HomeFragmentController result = new HomeFragmentController();
    injectFields(result);
    return result;
  }

  public void injectFields(HomeFragmentController object) {
    // Each get returns the Lazy wrapper held by the binding, not the manager itself, and that
    // wrapper is stored directly in the controller field.
    object.mHomeFragmentManager = homeFragmentManagerLazy.get();
    object.homeTabListManager = homeTabListManagerLazy.get();
    object.mGlobalSearchManager = globalSearchManagerLazy.get();
    object.voteManager = voteManagerLazy.get();
    object.mHomeFeedsManager = homeFeedsManagerLazy.get();
    object.mOblatiaStatisticalManager = oblatiaStatisticalManagerLazy.get();
    object.mReaderManager = readerManagerLazy.get();
    object.mMediaManager = mediaManagerLazy.get();
    object.antenatalCareUserDataManager = antenatalCareUserDataManagerLazy.get();
    object.vaccineUserDOManager = vaccineUserDOManagerLazy.get();
    object.vaccineManagerLazy = vaccineManagerLazy.get();
    object.mShareManager = shareManagerLazy.get();
    object.menstrualTimeManager = menstrualTimeManagerLazy.get();
    // The same object is passed to the base controller's members binding, so superclass fields are
    // injected last, after this class's own.
    pregnancyHomeBaseControllerBinding.injectMembers(object);
  }
}
