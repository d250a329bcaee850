/*
 * Gives Dagger a way to build and inject GongSuoManager: get() calls the no-argument constructor,
 * then injectMembers passes the instance to the superclass's members binding obtained in attach.
 * getDependencies lists that binding so the graph links it; calling get or injectMembers before
 * attach fails because the binding is still null.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GongSuoManager$$InjectAdapter extends Binding<GongSuoManager> implements Provider<GongSuoManager>, MembersInjector<GongSuoManager> {
  private Binding<PregnancyManager> pregnancyManagerBinding;

  public GongSuoManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.manager.tools.GongSuoManager", "members/com.oblatia.pregnancy.manager.tools.GongSuoManager", false, GongSuoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Requested with a members/ key, so it injects PregnancyManager's fields into the subclass
    // instance instead of providing a separate object.
    pregnancyManagerBinding = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", GongSuoManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(pregnancyManagerBinding);
  }

  @Override
  public GongSuoManager get() {
    GongSuoManager result = new GongSuoManager();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GongSuoManager object) {
    pregnancyManagerBinding.injectMembers(object);
  }

}
