/*
 * Dagger 1 binding for AssociateSearchCotroller. attach resolves two bindings: one for the search
 * manager and one for the base controller's member injection. get builds a new instance and
 * injects it. injectMembers sets associateSearchManager and then lets the supertype binding fill
 * the inherited fields. attach must run before get or injectMembers, because both read the
 * bindings it stores.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.AssociateSearchManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AssociateSearchCotroller$$InjectAdapter extends Binding<AssociateSearchCotroller> implements MembersInjector<AssociateSearchCotroller>, Provider<AssociateSearchCotroller> {
  private Binding<AssociateSearchManager> associateSearchManager;
  private Binding<PregnancyToolBaseController> supertype;

  public AssociateSearchCotroller$$InjectAdapter() {
    // The final false marks the binding as not a singleton, so each get() builds a new controller.
    super("com.oblatia.pregnancy.tools.controller.AssociateSearchCotroller", "members/com.oblatia.pregnancy.tools.controller.AssociateSearchCotroller", false, AssociateSearchCotroller.class);
  }

  @Override
  public void attach(Linker linker) {
    associateSearchManager = (Binding<AssociateSearchManager>) linker.requestBinding("com.oblatia.pregnancy.tools.manager.AssociateSearchManager", AssociateSearchCotroller.class, getClass().getClassLoader());
    // The "members/" key asks for member injection of the base class only, not for a provider of
    // it.
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", AssociateSearchCotroller.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set, because they are used only during field injection.
    injectMembersBindings.add(associateSearchManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AssociateSearchCotroller get() {
    AssociateSearchCotroller result = new AssociateSearchCotroller();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AssociateSearchCotroller object) {
    // The subclass field is set before the supertype's fields are injected.
    object.associateSearchManager = associateSearchManager.get();
    supertype.injectMembers(object);
  }

}
