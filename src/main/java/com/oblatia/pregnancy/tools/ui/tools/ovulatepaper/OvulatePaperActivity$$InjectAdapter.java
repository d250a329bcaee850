/*
 * Dagger binding that creates OvulatePaperActivity and fills its injected fields. attach looks up
 * one binding for the controller and one for the base activity's members, and getDependencies
 * reports both as member dependencies. get builds the activity with its no-argument constructor
 * and then calls injectMembers. attach must run before get or injectMembers, because both binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.OvulatePagerController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePaperActivity$$InjectAdapter
  extends Binding<OvulatePaperActivity>
  implements MembersInjector<OvulatePaperActivity>, Provider<OvulatePaperActivity>
{
  private Binding<OvulatePagerController> controller;
  private Binding<PregnancyToolBaseActivity> supertype;

  public OvulatePaperActivity$$InjectAdapter()
  {
    // The first key is used for provisioning and the "members/" key for member injection; false
    // means instances are not kept as a singleton.
    super("com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity", "members/com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity", false, OvulatePaperActivity.class);
  }

  @Override
  public void attach(Linker linker)
  {
    controller = (Binding<OvulatePagerController>)linker.requestBinding("com.oblatia.pregnancy.tools.controller.OvulatePagerController", OvulatePaperActivity.class, getClass().getClassLoader());
    // Requests the members-only binding of the superclass, so PregnancyToolBaseActivity's own
    // fields can be injected after this class's field.
    supertype = (Binding<PregnancyToolBaseActivity>)linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", OvulatePaperActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(controller);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OvulatePaperActivity get()
  {
    OvulatePaperActivity result = new OvulatePaperActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OvulatePaperActivity object)
  {
    object.controller = controller.get();
    // The controller is assigned first, then the superclass fields are filled.
    supertype.injectMembers(object);
  }

}
