package com.velmefen.baby.common.app;

import com.velmefen.baby.common.http.BaseHttpProtocolHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link HttpProtocolHelper} instances and
 * injects their members.
 */
public final class HttpProtocolHelper$$InjectAdapter extends Binding<HttpProtocolHelper> implements MembersInjector<HttpProtocolHelper>, Provider<HttpProtocolHelper> {
  private Binding<BaseHttpProtocolHelper> baseBinding;

  public HttpProtocolHelper$$InjectAdapter() {
    super("com.velmefen.baby.common.app.HttpProtocolHelper", "members/com.velmefen.baby.common.app.HttpProtocolHelper", true, HttpProtocolHelper.class);
  }

  /**
   * used internally to link bindings/providers together
   */
  @Override
  public void attach(Linker linker) {
    baseBinding = (Binding<BaseHttpProtocolHelper>) linker.requestBinding("members/com.velmefen.baby.common.http.BaseHttpProtocolHelper", HttpProtocolHelper.class, getClass()
        .getClassLoader(), false, true);
  }

  /**
   * used internally to gather dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(baseBinding);
  }

  /**
   * called to create a new instance of {@link HttpProtocolHelper}; members
   * injection is completed by member injectors
   */
  @Override
  public HttpProtocolHelper get() {
    HttpProtocolHelper result = new HttpProtocolHelper();
    injectMembers(result);
    return result;
  }

  /**
   * used internally to satisfy supertype dependencies via member injection
   */
  @Override
  public void injectMembers(HttpProtocolHelper object) {
    baseBinding.injectMembers(object);
  }
}
