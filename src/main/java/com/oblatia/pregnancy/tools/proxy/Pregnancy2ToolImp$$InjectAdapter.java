/*
 * Dagger binding for Pregnancy2ToolImp. attach resolves Lazy bindings for its two manager fields,
 * and getDependencies reports them as members-injection dependencies. get builds the object with
 * its no-argument constructor and then fills those fields. attach must run before get or
 * injectMembers, because both read the bindings it sets.
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding a Provider and a MembersInjector for the com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp type.
 */
public final class Pregnancy2ToolImp$$InjectAdapter extends Binding<Pregnancy2ToolImp>
        implements MembersInjector<Pregnancy2ToolImp>, Provider<Pregnancy2ToolImp> {

  /**
   * Both fields are null until attach runs, and they hold the bindings that produce the Lazy
   * wrappers.
   */
  private Binding<Lazy<ToolsShareManager>> toolsShareManager;
  private Binding<Lazy<TaiDongManager>> taiDongManager;

  public Pregnancy2ToolImp$$InjectAdapter() {
    super(
        "com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp",
        "members/com.oblatia.pregnancy.tools.proxy.Pregnancy2ToolImp",
        NOT_SINGLETON,
        Pregnancy2ToolImp.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // These are requested by their Lazy keys, so the managers are built only when the tool first
    // calls get() on them.
    toolsShareManager =
        (Binding<Lazy<ToolsShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ToolsShareManager>", Pregnancy2ToolImp.class, getClass().getClassLoader());
    taiDongManager =
        (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.TaiDongManager>", Pregnancy2ToolImp.class, getClass().getClassLoader());
  }

  /**
   * Used internally get dependencies for the MembersInjector.
   * Members injection does not support scopes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(toolsShareManager);
    injectMembersBindings.add(taiDongManager);
  }

  @Override
  public Pregnancy2ToolImp get() {
    Pregnancy2ToolImp result = new Pregnancy2ToolImp();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Pregnancy2ToolImp object) {
    // Each binding hands out a Lazy; the manager itself is not built at this point.
    object.toolsShareManager = toolsShareManager.get();
    object.taiDongManager = taiDongManager.get();
  }

}
