/*
 * Builds CountryCodeManager objects for Dagger and fills their MyCityController field. attach must
 * run first to resolve that dependency through the Linker; getDependencies then reports it, and
 * get or injectMembers use it. The binding is not a singleton, so each get call constructs a new
 * manager.
 */
package com.oblatia.pregnancy.manager.areacode;

import com.oblatia.pregnancy.controller.areacode.MyCityController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CountryCodeManager$$InjectAdapter extends Binding implements MembersInjector, Provider {
  private Binding<MyCityController> myCityControllerBinding;

  @Override public Object get() {
    return createInstance();
  }

  @Override public void injectMembers(Object object) {
    injectFields((CountryCodeManager) object);
  }

  public CountryCodeManager$$InjectAdapter() {
    // The plain key is used when constructing through get, and the members/ key when injecting
    // into an object that already exists.
    super("com.oblatia.pregnancy.manager.areacode.CountryCodeManager", "members/com.oblatia.pregnancy.manager.areacode.CountryCodeManager", false, CountryCodeManager.class);
  }

  @Override public void attach(Linker linker) {
    myCityControllerBinding = (Binding<MyCityController>) linker.requestBinding("com.oblatia.pregnancy.controller.areacode.MyCityController", CountryCodeManager.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(myCityControllerBinding);
  }

  public CountryCodeManager createInstance() {
    CountryCodeManager result = new CountryCodeManager();
    // The no-arg constructor injects nothing itself, so the field is only set here.
    injectFields(result);
    return result;
  }

  public void injectFields(CountryCodeManager object) {
    object.myCityController = myCityControllerBinding.get();
  }
}
