/*
 * Dagger binding that creates HomeBaby3DController and fills its injected fields. attach asks the
 * Linker for three bindings: lazy Baby3DModelManager, lazy ShareManager and the members binding of
 * PregnancyHomeBaseController. getDependencies reports all three as member-injection dependencies.
 * get builds a new controller and fills it, while injectMembers fills one that already exists.
 * attach must run before either of these, because injectFields reads the binding fields that
 * attach sets.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.Baby3DModelManager;
import com.oblatia.pregnancy.home.manager.ShareManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manger of Dagger dependencies for 
 *      class HomeBaby3DController
 *
 */
public final class HomeBaby3DController$$InjectAdapter extends Binding {
  private  Binding<Lazy<Baby3DModelManager>> modelManagerBinding;
  private  Binding<Lazy<ShareManager>> shareManagerBinding;
  private  Binding<PregnancyHomeBaseController> baseControllerBinding;

 @Override
 public  Object get(){
      return createInstance();
 }

 @Override
 public  void injectMembers( Object object){
      injectFields((HomeBaby3DController)object);
 }

  public HomeBaby3DController$$InjectAdapter() {
    // The false third argument marks this binding as not a singleton, so each get call returns a
    // fresh controller.
    super("com.oblatia.pregnancy.home.controller.HomeBaby3DController", "members/com.oblatia.pregnancy.home.controller.HomeBaby3DController", false, HomeBaby3DController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The Lazy keys make the controller receive Lazy wrappers, so the managers are only obtained
    // when the controller calls get on them.
    modelManagerBinding = (Binding<Lazy<Baby3DModelManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.Baby3DModelManager>", HomeBaby3DController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.ShareManager>", HomeBaby3DController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeBaby3DController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(modelManagerBinding);
    injectMembersBindings.add(shareManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  public HomeBaby3DController createInstance() {
    HomeBaby3DController result = new HomeBaby3DController();
    injectFields(result);
    return result;
  }

  public void injectFields(HomeBaby3DController object) {
    object.baby3DModelManager = modelManagerBinding.get();
    object.mShareManager = shareManagerBinding.get();
    // The superclass binding runs after the two subclass fields are set and fills the fields
    // inherited from PregnancyHomeBaseController.
    baseControllerBinding.injectMembers(object);
  }

}
