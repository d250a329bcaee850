package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for com.oblatia.pregnancy.manager.PregnancyManager. Injects dependencies into fields of
 * PregnancyManager.
 */
public final class PregnancyManager$$InjectAdapter extends Binding<PregnancyManager>
    implements MembersInjector<PregnancyManager>, Provider<PregnancyManager> {
  /**
   * Field binding for httpProtocolHelper and a members binding for the PregnancyBaseManager
   * supertype.
   */
  private Binding<Lazy<HttpProtocolHelper>> httpProtocolHelperBinding;
  private Binding<PregnancyBaseManager> baseManagerBinding;

  public PregnancyManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.PregnancyManager", "members/com.oblatia.pregnancy.manager.PregnancyManager", false, PregnancyManager.class);
  }

  /**
   * Requests the bindings for the injected fields and the supertype's members.
   * @param linker Ensures each binding is linked
   */
  @Override
  public void attach(Linker linker) {
    httpProtocolHelperBinding = (Binding<Lazy<HttpProtocolHelper>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.app.HttpProtocolHelper>", PregnancyManager.class, getClass().getClassLoader());
    // Members-only request: the base class is injected into this object rather than constructed on
    // its own.
    baseManagerBinding = (Binding<PregnancyBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseManager", PregnancyManager.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Collect other bindings this binding depends on.
   * @param injectable Collection to receive injectable dependencies
   * @param injectableBindings Collection to receive injectable binding dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableBindings) {
    injectableBindings.add(httpProtocolHelperBinding);
    injectableBindings.add(baseManagerBinding);
  }

  @Override
  public PregnancyManager get() {
    return createInstance();
  }

  @Override
  public void injectMembers(PregnancyManager object) {
    injectFields(object);
  }

  /**
   * Create and inject the adapted class.
   * @return An instance of {@code PregnancyManager}
   */
  public PregnancyManager createInstance() {
    // Creates a new instance on every call and injects the field before the supertype's members.
    PregnancyManager object = new PregnancyManager();
    injectFields(object);
    return object;
  }

  /**
   * Injects required dependencies into supplied instance
   * @param object Instance to receive dependencies
   */
  public void injectFields(PregnancyManager object) {
    object.httpProtocolHelper = httpProtocolHelperBinding.get();
    // Lets the base class receive its own injected fields, which it would otherwise lack.
    baseManagerBinding.injectMembers(object);
  }
}
