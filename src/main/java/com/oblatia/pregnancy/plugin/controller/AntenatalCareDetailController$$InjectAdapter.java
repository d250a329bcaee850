package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.tools.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link AntenatalCareDetailController} and injects its
 * {@link javax.inject.Inject}-annotated fields.
 */
@SuppressWarnings("unchecked")
public final class AntenatalCareDetailController$$InjectAdapter extends Binding<AntenatalCareDetailController> implements Provider<AntenatalCareDetailController>, MembersInjector<AntenatalCareDetailController> {
  private Binding<AntenatalCareUserDataManager> userDataManager;
  private Binding<AntenatalCareManager> antenatalCareManager;
  private Binding<BaseController> supertype;

  public AntenatalCareDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", "members/com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController", false, AntenatalCareDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    userDataManager = (Binding<AntenatalCareUserDataManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager", AntenatalCareDetailController.class, getClass().getClassLoader());
    antenatalCareManager = (Binding<AntenatalCareManager>) linker.requestBinding("com.oblatia.pregnancy.tools.manager.AntenatalCareManager", AntenatalCareDetailController.class, getClass().getClassLoader());
    // The "members/" key with the trailing false, true flags requests a members-only injector for
    // the superclass rather than a provider, so it never constructs a BaseController.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", AntenatalCareDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. The no-argument constructor has no constructor
    // dependencies, so getBindings stays empty.
    injectMembersBindings.add(userDataManager);
    injectMembersBindings.add(antenatalCareManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AntenatalCareDetailController get() {
    // The constructor takes no arguments, and all dependencies arrive through injectMembers right
    // after it, so fields are null inside the constructor.
    AntenatalCareDetailController result = new AntenatalCareDetailController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies from members of an object instance.
   */
  @Override
  public void injectMembers(AntenatalCareDetailController object) {
    // The "userDataManager" binding fills the field named manager.
    object.manager = userDataManager.get();
    object.antenatalCareManager = antenatalCareManager.get();
    // The subclass fields are filled first, then the supertype binding injects the BaseController
    // and VelmefenController members.
    supertype.injectMembers(object);
  }
}
