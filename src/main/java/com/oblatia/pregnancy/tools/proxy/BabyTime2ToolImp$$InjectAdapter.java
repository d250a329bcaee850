package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.pregnancy.tools.manager.youzan.YouZanManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding a Provider and a MembersInjector for the com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp type.
 */
public final class BabyTime2ToolImp$$InjectAdapter extends Binding<BabyTime2ToolImp>
        implements MembersInjector<BabyTime2ToolImp>, Provider<BabyTime2ToolImp> {

  /**
   * Holds the Lazy binding, not the manager itself, so linking never forces YouZanManager to be
   * built.
   */
  private Binding<Lazy<YouZanManager>> youZanManager;

  public BabyTime2ToolImp$$InjectAdapter() {
    // NOT_SINGLETON: every get() returns a fresh BabyTime2ToolImp rather than a shared one.
    super(
        "com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp",
        "members/com.oblatia.pregnancy.tools.proxy.BabyTime2ToolImp",
        NOT_SINGLETON,
        BabyTime2ToolImp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key string must match the injected field's type exactly, including the Lazy wrapper;
    // otherwise linking fails for this class.
    youZanManager =
        (Binding<Lazy<YouZanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.youzan.YouZanManager>", BabyTime2ToolImp.class, getClass().getClassLoader());
  }

  /**
   * Used internally get dependencies for the MembersInjector.
   * Members injection does not support scopes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency because the field is filled after construction, not
    // passed to the constructor.
    injectMembersBindings.add(youZanManager);
  }

  @Override
  public BabyTime2ToolImp get() {
    // Fields are empty right after construction; injectMembers must run before the instance is
    // handed out.
    BabyTime2ToolImp result = new BabyTime2ToolImp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BabyTime2ToolImp object) {
    object.youZanManager = youZanManager.get();
  }

}
