package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.GongSuoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an expanded version of {@link Binding<GongSuoController>}
 * that injects fields of super classes.
 */
public final class GongSuoController$$InjectAdapter extends Binding<GongSuoController> implements MembersInjector<GongSuoController>, Provider<GongSuoController> {
  private Binding<GongSuoManager> manager;
  private Binding<PregnancyController> supertype;

  public GongSuoController$$InjectAdapter() {
    // The trailing false marks this binding as not a singleton, so each get() builds a new
    // controller.
    super("com.oblatia.pregnancy.controller.tools.GongSuoController", "members/com.oblatia.pregnancy.controller.tools.GongSuoController", false, GongSuoController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<GongSuoManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.GongSuoManager", GongSuoController.class, getClass().getClassLoader());
    // Requests only the members injector of the superclass, so its fields get injected here
    // without constructing a second object.
    supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", GongSuoController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for staticly injected members.
   * We do this here so we don't have to pollute the general Map of dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member dependencies, since this class only has field injection.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of this class. This method is used
   * to satisfy a binding from the Injector Map.
   */
  @Override
  public GongSuoController get() {
    // Built with the no-arg constructor; the fields stay unset until injectMembers runs.
    GongSuoController result = new GongSuoController();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} fields in our supertype, and returns
   * the injected instance.  This method can be used to inject
   * fields for injectees that have been created by some other mechanism.
   */
  @Override
  public void injectMembers(GongSuoController object) {
    // This class's own field is set before the superclass's fields.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
