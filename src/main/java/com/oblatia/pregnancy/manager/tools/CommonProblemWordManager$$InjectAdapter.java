/*
 * Supplies CommonProblemWordManager objects to Dagger. Construction uses the no-argument
 * constructor, and all injection is delegated to the PregnancyManager members binding linked in
 * attach. injectMembers covers objects built elsewhere, and get and newInstance build new ones.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.manager.PregnancyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter
 * 方便Dagger做依赖注入自动生成类,勿动!!!!!!!!!!
 */
public final class CommonProblemWordManager$$InjectAdapter extends Binding<CommonProblemWordManager> implements MembersInjector<CommonProblemWordManager>, Provider<CommonProblemWordManager> {
  private Binding<PregnancyManager> supertype;

  public CommonProblemWordManager$$InjectAdapter() {
    // The false argument marks this binding as not a singleton.
    super("com.oblatia.pregnancy.manager.tools.CommonProblemWordManager", "members/com.oblatia.pregnancy.manager.tools.CommonProblemWordManager", false, CommonProblemWordManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Linking fails in Dagger if the PregnancyManager members binding cannot be found.
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", CommonProblemWordManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The class adds no dependency beyond its superclass's members.
      injectMembersBindings.add(supertype);
  }

  @Override
  public CommonProblemWordManager get() {
    CommonProblemWordManager result = new CommonProblemWordManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemWordManager object) {
    injectInstance(object);
  }

  public void injectInstance(CommonProblemWordManager object) {
    supertype.injectMembers(object);
  }

  public CommonProblemWordManager newInstance() {
    CommonProblemWordManager result = new CommonProblemWordManager();
    injectInstance(result);
    return result;
  }

}
