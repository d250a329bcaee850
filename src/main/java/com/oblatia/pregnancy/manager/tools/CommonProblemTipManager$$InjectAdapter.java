/*
 * Creates CommonProblemTipManager instances for Dagger and fills in their PregnancyManager
 * members. attach looks up the members/ binding for PregnancyManager and stores it in supertype.
 * get, newInstance and injectMembers all call injectInstance, so none of them works before attach.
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
public final class CommonProblemTipManager$$InjectAdapter extends Binding<CommonProblemTipManager> implements MembersInjector<CommonProblemTipManager>, Provider<CommonProblemTipManager> {
  private Binding<PregnancyManager> supertype;

  public CommonProblemTipManager$$InjectAdapter() {
    // This adapter is not a singleton, so each provision builds a fresh object.
    super("com.oblatia.pregnancy.manager.tools.CommonProblemTipManager", "members/com.oblatia.pregnancy.manager.tools.CommonProblemTipManager", false, CommonProblemTipManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The true library flag means Dagger does not report this binding as unused.
    supertype = (Binding<PregnancyManager>) linker.requestBinding("members/com.oblatia.pregnancy.manager.PregnancyManager", CommonProblemTipManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The superclass members binding is the only dependency reported.
      injectMembersBindings.add(supertype);
  }

  @Override
  public CommonProblemTipManager get() {
    CommonProblemTipManager result = new CommonProblemTipManager();
    injectInstance(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemTipManager object) {
    injectInstance(object);
  }

  public void injectInstance(CommonProblemTipManager object) {
    supertype.injectMembers(object);
  }

  public CommonProblemTipManager newInstance() {
    CommonProblemTipManager result = new CommonProblemTipManager();
    injectInstance(result);
    return result;
  }

}
