/*
 * Supplies CategorySearchManager to the injector: get creates it via its no-argument constructor,
 * then injectMembers hands the object to the PregnancyHomeBaseManager members binding so the
 * base-class fields are filled. attach must be called first, since it resolves baseManagerBinding
 * and the other methods use it without a check.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CategorySearchManager$$InjectAdapter extends Binding<CategorySearchManager> {
  private Binding<PregnancyHomeBaseManager> baseManagerBinding;

  public CategorySearchManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.manager.CategorySearchManager", "members/com.oblatia.pregnancy.home.manager.CategorySearchManager", false, CategorySearchManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyHomeBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", CategorySearchManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Construction has no dependencies, so only the base members binding is listed.
    injectMembersBindings.add(baseManagerBinding);
  }

  @Override
  public CategorySearchManager get() {
    CategorySearchManager result = new CategorySearchManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategorySearchManager object) {
    baseManagerBinding.injectMembers(object);
  }
}
