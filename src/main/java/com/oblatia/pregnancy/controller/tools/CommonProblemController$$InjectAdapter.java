/*
 * Creates and fills CommonProblemController instances for the Dagger object graph. attach must run
 * before get or injectMembers, because both read the bindings it resolves. get calls the
 * no-argument constructor and then injectMembers. injectMembers sets the two manager fields and
 * then passes the object to the superclass members binding, which fills the fields inherited from
 * PregnancyController.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.tools.CommonProblemCateManager;
import com.oblatia.pregnancy.manager.tools.CommonProblemWordManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemController$$InjectAdapter extends Binding<CommonProblemController> implements Provider<CommonProblemController>, MembersInjector<CommonProblemController> {
  private Binding<CommonProblemCateManager> cateManagerBinding;
  private Binding<CommonProblemWordManager> wordManagerBinding;
  private Binding<PregnancyController> parentBinding;

  public CommonProblemController$$InjectAdapter() {
    // The false flag makes this binding a non-singleton, so each get returns a new controller. The
    // first key serves full provision and the members/ key serves field-only injection.
    super("com.oblatia.pregnancy.controller.tools.CommonProblemController", "members/com.oblatia.pregnancy.controller.tools.CommonProblemController", false, CommonProblemController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    cateManagerBinding = (Binding<CommonProblemCateManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.CommonProblemCateManager", CommonProblemController.class, getClass().getClassLoader());
    wordManagerBinding = (Binding<CommonProblemWordManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.CommonProblemWordManager", CommonProblemController.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for building a
    // PregnancyController. The trailing false, true are Dagger's mustHaveInjections and library
    // flags.
    parentBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", CommonProblemController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set and none into the get set, because the
    // constructor takes no arguments.
    injectMembersBindings.add(cateManagerBinding);
    injectMembersBindings.add(wordManagerBinding);
    injectMembersBindings.add(parentBinding);
  }

  @Override
  public CommonProblemController get() {
    CommonProblemController result = new CommonProblemController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CommonProblemController object) {
    object.commonProblemCateManager = cateManagerBinding.get();
    object.commonProblemWordManager = wordManagerBinding.get();
    // The superclass fields are injected after this class's own two fields.
    parentBinding.injectMembers(object);
  }
}
