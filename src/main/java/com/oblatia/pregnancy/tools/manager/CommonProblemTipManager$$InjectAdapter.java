/*
 * Lets Dagger create and member-inject CommonProblemTipManager. The linker first calls attach to
 * resolve the members binding of PregnancyToolBaseManager. After that, get builds a new manager
 * with its no-argument constructor and passes it to that binding to fill the inherited fields, and
 * injectMembers runs the same base injection on an object that already exists.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemTipManager$$InjectAdapter extends Binding<CommonProblemTipManager> implements MembersInjector<CommonProblemTipManager>, Provider<CommonProblemTipManager> {
  /**
   * Set only in attach. get, injectMembers and createManager all dereference it, so calling any of
   * them before attach throws NullPointerException.
   */
  private Binding<PregnancyToolBaseManager> baseManagerBinding;

  @Override public CommonProblemTipManager get() {
    return createManager();
  }

  @Override public void injectMembers(CommonProblemTipManager object) {
    injectBaseMembers(object);
  }

  public CommonProblemTipManager$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.manager.CommonProblemTipManager", "members/com.oblatia.pregnancy.tools.manager.CommonProblemTipManager", false, CommonProblemTipManager.class);
  }

  @Override
  public void attach(Linker linker) {
    baseManagerBinding = (Binding<PregnancyToolBaseManager>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", CommonProblemTipManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseManagerBinding);
  }


  public CommonProblemTipManager createManager() {
    CommonProblemTipManager instance = new CommonProblemTipManager();
    injectBaseMembers(instance);
    return instance;
  }

  public void injectBaseMembers(CommonProblemTipManager messages) {
    baseManagerBinding.injectMembers(messages);
  }

}
