/*
 * Creates and fills AskAnswerActivity instances. attach requests a Lazy wrapper for
 * HomeTodayKnowledgeController and the members binding of WebViewActivity; get constructs an
 * activity and passes it to injectMembers, which sets the lazy field and then lets the
 * WebViewActivity binding fill the inherited fields. attach must run before get or injectMembers.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AskAnswerActivity$$InjectAdapter extends Binding<AskAnswerActivity> implements Provider<AskAnswerActivity>, MembersInjector<AskAnswerActivity> {
  private Binding<Lazy<HomeTodayKnowledgeController>> controllerLazyBinding;
  private Binding<WebViewActivity> supertype;

  public AskAnswerActivity$$InjectAdapter() {
    // Both a provider key and a members key are given, so this binding can construct the activity
    // as well as inject one.
    super("com.oblatia.pregnancy.tools.ui.tools.AskAnswerActivity", "members/com.oblatia.pregnancy.tools.ui.tools.AskAnswerActivity", false, AskAnswerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    controllerLazyBinding = (Binding<Lazy<HomeTodayKnowledgeController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.knowledgecolumn.HomeTodayKnowledgeController>", AskAnswerActivity.class, getClass().getClassLoader());
    supertype = (Binding<WebViewActivity>) linker.requestBinding("members/com.oblatia.framework.ui.webview.WebViewActivity", AskAnswerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(controllerLazyBinding);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AskAnswerActivity get() {
    AskAnswerActivity result = new AskAnswerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AskAnswerActivity object) {
    // Only the Lazy wrapper is stored; the controller itself is produced when the activity calls
    // get on it.
    object.homeTodayKnowledgeController = controllerLazyBinding.get();
    supertype.injectMembers(object);
  }
}
