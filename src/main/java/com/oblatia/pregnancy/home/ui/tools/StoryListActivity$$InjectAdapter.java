/*
 * Dagger binding that creates and injects StoryListActivity. attach looks up the AlbumController
 * binding and the members binding of PregnancyHomeBaseActivity, and getDependencies reports both
 * as injection dependencies. injectMembers sets mAlbumController, then hands the object to the
 * base-class binding for its inherited fields. get builds the activity with its no-arg constructor
 * and then injects it, so attach must run before either get or injectMembers.
 */
package com.oblatia.pregnancy.home.ui.tools;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.controller.AlbumController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class StoryListActivity$$InjectAdapter extends Binding<StoryListActivity> {
  private Binding<AlbumController> mAlbumController;
  private Binding<PregnancyHomeBaseActivity> supertype;

  public StoryListActivity$$InjectAdapter() {
    // Registered under two keys: the plain class name for provision, and the members/ key used
    // when only field injection is requested.
    super("com.oblatia.pregnancy.home.ui.tools.StoryListActivity", "members/com.oblatia.pregnancy.home.ui.tools.StoryListActivity", false, StoryListActivity.class);
  }


  @Override 
  public void attach(Linker linker) {
    mAlbumController = (Binding<AlbumController>)linker.requestBinding("com.oblatia.pregnancy.home.controller.AlbumController", StoryListActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyHomeBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity", StoryListActivity.class, getClass().getClassLoader(), false, true);
  }


  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(mAlbumController);
    injectBindings.add(supertype);
  }

  @Override
  public StoryListActivity get() {
    StoryListActivity result = new StoryListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StoryListActivity object) {
    object.mAlbumController = mAlbumController.get();
    // The superclass binding runs after this class's own field, so the inherited fields are filled
    // as well.
    supertype.injectMembers(object);
  }

}
