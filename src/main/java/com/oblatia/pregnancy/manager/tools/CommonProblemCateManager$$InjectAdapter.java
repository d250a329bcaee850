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
public final class CommonProblemCateManager$$InjectAdapter extends Binding<CommonProblemCateManager> implements MembersInjector<CommonProblemCateManager>, Provider<CommonProblemCateManager> {
  private Binding<PregnancyManager> supertype;

  public CommonProblemCateManager$$InjectAdapter() {
    // The false argument marks this binding as not a singleton.
    super("com.oblatia.pregnancy.manager.tools.CommonProblemCateManager", "members/com.oblatia.pregnancy.manager.tools.CommonProblemCateManager", false, CommonProblemCateManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // Inherited PregnancyManager members are resolved through this binding so injectInstance can
    // populate baseDAO and related fields.
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", CommonProblemCateManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the members binding so the linker resolves it before any instance is created.
      injectMembersBindings.add(supertype);
  }

  @Override
  public CommonProblemCateManager get() {
    // get and newInstance behave the same: construct, inject inherited members, return.
    CommonProblemCateManager result = new CommonProblemCateManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemCateManager object) {
    injectInstance(object);
  }

  public void injectInstance(CommonProblemCateManager object) {
    supertype.injectMembers(object);
  }

  public CommonProblemCateManager newInstance() {
    CommonProblemCateManager result = new CommonProblemCateManager();
    injectInstance(result);
    return result;
  }

}
