/*
 * Lets Dagger build and member-inject CommonProblemWordManager. attach resolves the members
 * binding of the base manager class; get creates a new instance and runs that base injection on
 * it; injectMembers applies the same step to an object the caller already holds. None of these has
 * its own state beyond the one resolved binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemWordManager$$InjectAdapter extends Binding<CommonProblemWordManager> implements MembersInjector<CommonProblemWordManager>, Provider<CommonProblemWordManager> {
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  @Override public CommonProblemWordManager get() {
    return createManager();
  }

  @Override public void injectMembers(CommonProblemWordManager object) {
    injectBaseMembers(object);
  }

  public CommonProblemWordManager$$InjectAdapter() {
    // Registers both the plain key and the members/ key for CommonProblemWordManager. Because
    // createManager constructs a new object on every call, each get returns a separate instance.
    super("com.oblatia.pregnancy.tools.manager.CommonProblemWordManager", "members/com.oblatia.pregnancy.tools.manager.CommonProblemWordManager", false, CommonProblemWordManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CommonProblemWordManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the base members binding is reported, in the members-injection set. The get set stays
    // empty because the constructor takes no arguments.
    injectMembersBindings.add(baseManagerBinding);
  }


  public CommonProblemWordManager createManager() {
    CommonProblemWordManager instance = new CommonProblemWordManager();
    injectBaseMembers(instance);
    return instance;
  }

  public void injectBaseMembers(CommonProblemWordManager messages) {
    baseManagerBinding.injectMembers(messages);
  }

}
