/*
 * Supplies and fills in AntenatalCareActivity instances for Dagger's object graph. attach looks up
 * the controller binding and the member binding of PregnancyActivity. Both must be attached before
 * get or injectMembers runs, since those methods read the looked-up bindings.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AntenatalCareActivity$$InjectAdapter extends Binding<AntenatalCareActivity> implements Provider<AntenatalCareActivity>, MembersInjector<AntenatalCareActivity> {
  private Binding<AntenatalCareController> controller;
  private Binding<PregnancyActivity> supertype;

  public AntenatalCareActivity$$InjectAdapter() {
    // Registers the class name as the provide key and a members/ prefixed key for member
    // injection, and is not a singleton.
    super("com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.AntenatalCareActivity", false, AntenatalCareActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controller = (Binding<AntenatalCareController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.AntenatalCareController", AntenatalCareActivity.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", AntenatalCareActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AntenatalCareActivity get() {
    AntenatalCareActivity result = new AntenatalCareActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AntenatalCareActivity object) {
    object.controller = controller.get();
    // Sets this class's own field first, then passes the same object to the parent binding so
    // PregnancyActivity's injected fields are filled too.
    supertype.injectMembers(object);
  }

}
