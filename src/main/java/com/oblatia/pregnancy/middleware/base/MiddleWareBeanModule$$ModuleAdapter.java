/*
 * Registers the bindings for Context, BaseDAO and Requester with Dagger, each keyed by its fully
 * qualified type name and each forwarding get() to the matching @Provides method of
 * MiddleWareBeanModule. Only the Requester binding has a dependency: attach asks the linker for
 * IAPI[], getDependencies reports it so the graph links it before use, and get passes the resolved
 * array to provideRequester. The constructor flags copy the module annotation.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.sdk.common.http.IAPI;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for MiddleWareBeanModule.
 *
 */
public final class MiddleWareBeanModule$$ModuleAdapter extends ModuleAdapter<MiddleWareBeanModule> {
  /**
   * The module lists no injection targets, static injections or included modules, so these arrays
   * stay empty.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MiddleWareBeanModule$$ModuleAdapter() {
    // overrides lets these bindings replace same-key bindings from other modules; complete false
    // allows IAPI[] to be bound elsewhere; library true allows bindings nothing uses.
    super(MiddleWareBeanModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, MiddleWareBeanModule module) {
    // These keys must match the type names requested at injection sites exactly, or lookups will
    // not find the bindings.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.sdk.common.database.BaseDAO", new ProvideBaseDAOProvidesAdapter(module));
    map.contributeProvidesBinding("com.oblatia.framework.requester.Requester", new ProvideRequesterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@code com.oblatia.framework.requester.Requester}.
   */
  public static final class ProvideRequesterProvidesAdapter extends ProvidesBinding<com.oblatia.framework.requester.Requester> implements Provider<com.oblatia.framework.requester.Requester> {
    private final MiddleWareBeanModule module;
    private Binding<IAPI[]> iapisBinding;

    public ProvideRequesterProvidesAdapter(MiddleWareBeanModule module) {
      // The true flag marks the binding as singleton, matching @Singleton, so the graph calls
      // provideRequester once and caches the result.
      super("com.oblatia.framework.requester.Requester", true, "com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule", "provideRequester");
      this.module = module;
      // Marks the binding as library, so the graph's validation does not report it if no injection
      // site uses it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // IAPI[] is not provided by this module, so another module in the same graph must bind that
      // exact key.
      iapisBinding = (Binding<IAPI[]>) linker.requestBinding("com.oblatia.sdk.common.http.IAPI[]", MiddleWareBeanModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(iapisBinding);
    }

    @Override
    public com.oblatia.framework.requester.Requester get() {
      // Runs only after attach has set iapisBinding; the array is resolved from the graph and
      // handed to the module.
      return module.provideRequester(iapisBinding.get());
    }
  }

  /**
   * A {@code @Provides} method for {@code com.oblatia.sdk.common.database.BaseDAO}.
   */
  public static final class ProvideBaseDAOProvidesAdapter extends ProvidesBinding<com.oblatia.sdk.common.database.BaseDAO> implements Provider<com.oblatia.sdk.common.database.BaseDAO> {
    private final MiddleWareBeanModule module;

    public ProvideBaseDAOProvidesAdapter(MiddleWareBeanModule module) {
      super("com.oblatia.sdk.common.database.BaseDAO", true, "com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule", "provideBaseDAO");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.oblatia.sdk.common.database.BaseDAO get() {
      // provideBaseDAO creates a new BaseContentResolver on each call, but the singleton flag
      // limits this to one per graph.
      return module.provideBaseDAO();
    }
  }

  /**
   * A {@code @Provides} method for {@code android.content.Context}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<android.content.Context> implements Provider<android.content.Context> {
    private final MiddleWareBeanModule module;

    public ProvideContextProvidesAdapter(MiddleWareBeanModule module) {
      super("android.content.Context", true, "com.oblatia.pregnancy.middleware.base.MiddleWareBeanModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.Context get() {
      return module.provideContext();
    }
  }
}
