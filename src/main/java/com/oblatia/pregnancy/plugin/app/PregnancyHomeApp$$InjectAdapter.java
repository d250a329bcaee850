/*
 * The Dagger binding for PregnancyHomeApp. It builds the object with its no-argument constructor,
 * then fills the configManager field from the ConfigManager binding. attach must run before get,
 * createInstance or injectMembers, because configManagerBinding stays null until the linker
 * supplies it.
 */
package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.biz.config.ConfigManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyHomeApp$$InjectAdapter extends Binding<PregnancyHomeApp> implements MembersInjector<PregnancyHomeApp>, Provider<PregnancyHomeApp> {
  private Binding<ConfigManager> configManagerBinding;

@Override public PregnancyHomeApp get() {
    return createInstance();
  }

@Override public void injectMembers(PregnancyHomeApp object) {
    injectConfigManager(object);
  }

@Override public void attach(Linker linker) {
    configManagerBinding = (Binding<ConfigManager>) linker.requestBinding("com.oblatia.framework.biz.config.ConfigManager", PregnancyHomeApp.class, getClass().getClassLoader());
  }

/**
 * Only a members dependency is reported, because the constructor takes no arguments and field
 * injection needs just the ConfigManager binding.
 */
@Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    injectMembers.add(configManagerBinding);
  }

public PregnancyHomeApp createInstance(){
    PregnancyHomeApp result = new PregnancyHomeApp();
    injectConfigManager(result);
    return result;
  }

public PregnancyHomeApp$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.app.PregnancyHomeApp", "members/com.oblatia.pregnancy.plugin.app.PregnancyHomeApp", true, PregnancyHomeApp.class);
  }
public void injectConfigManager(PregnancyHomeApp object){
	object.configManager = configManagerBinding.get();
  }
}
