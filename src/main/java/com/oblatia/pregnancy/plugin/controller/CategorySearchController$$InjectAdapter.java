/*
 * Supplies CategorySearchController instances to Dagger's object graph. attach obtains bindings
 * for the category and global search managers and for BaseController's members. get creates the
 * controller with its no-argument constructor and passes it to injectMembers, which assigns both
 * manager fields and then delegates to the BaseController injector. attach must run before either
 * get or injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CategorySearchManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CategorySearchController$$InjectAdapter extends Binding<CategorySearchController>
    implements MembersInjector<CategorySearchController>, Provider<CategorySearchController> {
  private Binding<CategorySearchManager> categorySearchManager;
  private Binding<GlobalSearchManager> globalSearchManager;
  private Binding<BaseController> supertype;

  public CategorySearchController$$InjectAdapter() {
    // With the singleton flag false, each get call yields a separate controller.
    super("com.oblatia.pregnancy.plugin.controller.CategorySearchController", "members/com.oblatia.pregnancy.plugin.controller.CategorySearchController", false, CategorySearchController.class);
  }

  @Override
  public void attach(Linker linker) {
    categorySearchManager = (Binding<CategorySearchManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CategorySearchManager", CategorySearchController.class, getClass().getClassLoader());
    globalSearchManager = (Binding<GlobalSearchManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.GlobalSearchManager", CategorySearchController.class, getClass().getClassLoader());
    // The members/ key asks for BaseController's member injector, used on the already constructed
    // controller.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CategorySearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are reported, since the constructor needs nothing from
    // the graph.
    injectMembersBindings.add(categorySearchManager);
    injectMembersBindings.add(globalSearchManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategorySearchController get() {
    CategorySearchController result = new CategorySearchController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategorySearchController object) {
    object.categorySearchManager = categorySearchManager.get();
    object.globalSearchManager = globalSearchManager.get();
    // Subclass fields are set before BaseController's injected members are filled.
    supertype.injectMembers(object);
  }

}
