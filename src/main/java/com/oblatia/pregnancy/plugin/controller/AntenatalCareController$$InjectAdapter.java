/*
 * Dagger binding that creates AntenatalCareController and injects its three manager fields. attach
 * must run before get or injectMembers. It resolves the bindings for AntenatalCareUserDataManager,
 * AntenatalCareManager and GoodHabitManager, plus the members-only binding of BaseController.
 * getDependencies reports all four as field-injection dependencies, since the constructor takes no
 * arguments and getBindings is left empty. get builds a new instance and passes it to
 * injectMembers.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.tools.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.GoodHabitManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AntenatalCareController$$InjectAdapter extends Binding<AntenatalCareController> implements MembersInjector<AntenatalCareController>, Provider<AntenatalCareController> {
  private Binding<AntenatalCareUserDataManager> manager;
  private Binding<AntenatalCareManager> antenatalCareManager;
  private Binding<GoodHabitManager> goodHabitManager;
  private Binding<BaseController> supertype;

  public AntenatalCareController$$InjectAdapter() {
    // The provider key is the class name and the members key adds the members/ prefix;
    // NOT_SINGLETON means every get yields a separate controller.
    super("com.oblatia.pregnancy.plugin.controller.AntenatalCareController", "members/com.oblatia.pregnancy.plugin.controller.AntenatalCareController", NOT_SINGLETON, AntenatalCareController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<AntenatalCareUserDataManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager", AntenatalCareController.class, getClass().getClassLoader());
    antenatalCareManager = (Binding<AntenatalCareManager>) linker.requestBinding("com.oblatia.pregnancy.tools.manager.AntenatalCareManager", AntenatalCareController.class, getClass().getClassLoader());
    goodHabitManager = (Binding<GoodHabitManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.GoodHabitManager", AntenatalCareController.class, getClass().getClassLoader());
    // Requested for members only, so the superclass's injected fields can be filled after this
    // class's own.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", AntenatalCareController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(antenatalCareManager);
    injectMembersBindings.add(goodHabitManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AntenatalCareController get() {
    AntenatalCareController result = new AntenatalCareController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AntenatalCareController object) {
    // Each field gets the current instance from its binding before BaseController's fields are
    // injected.
    object.manager = manager.get();
    object.antenatalCareManager = antenatalCareManager.get();
    object.goodHabitManager = goodHabitManager.get();
    supertype.injectMembers(object);
  }

}
