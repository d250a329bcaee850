/*
 * Dagger binding that creates a NicknameActivity and injects its NicknameController field, along
 * with the fields that PregnancyActivity declares. attach resolves both bindings by key and must
 * run before get or injectMembers. getDependencies reports them so the graph can check them. Each
 * get builds a new activity with the no-argument constructor and then injects it.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import com.oblatia.pregnancy.controller.my.NicknameController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NicknameActivity$$InjectAdapter extends Binding<NicknameActivity> implements MembersInjector<NicknameActivity>, Provider<NicknameActivity> {
  private Binding<NicknameController> nicknameControllerBinding;
  private Binding<PregnancyActivity> parentBinding;

  public NicknameActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key allows injection into existing
    // objects; false means the binding is not a singleton.
    super("com.oblatia.pregnancy.ui.my.myprofile.NicknameActivity", "members/com.oblatia.pregnancy.ui.my.myprofile.NicknameActivity", false, NicknameActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    nicknameControllerBinding = (Binding<NicknameController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.NicknameController", NicknameActivity.class, getClass().getClassLoader());
    // Uses the superclass's members key, so only the PregnancyActivity fields are injected and no
    // separate instance is built.
    parentBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", NicknameActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(nicknameControllerBinding);
    dependencies.add(parentBinding);
  }

  @Override
  public NicknameActivity get() {
    NicknameActivity result = new NicknameActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NicknameActivity object) {
    // The subclass field is assigned first, and injection then goes on to the superclass; both
    // bindings stay null until attach runs.
    object.nicknameController = nicknameControllerBinding.get();
    parentBinding.injectMembers(object);
  }

}
