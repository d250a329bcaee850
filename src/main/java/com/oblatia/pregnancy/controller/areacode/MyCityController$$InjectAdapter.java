/*
 * Dagger binding that creates MyCityController with no injected fields. The true flag marks the
 * binding as a singleton, which matches the class's @Singleton.
 */
package com.oblatia.pregnancy.controller.areacode;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class MyCityController$$InjectAdapter extends Binding<MyCityController> implements Provider<MyCityController> {
  public MyCityController$$InjectAdapter() {
    super("com.oblatia.pregnancy.controller.areacode.MyCityController", "members/com.oblatia.pregnancy.controller.areacode.MyCityController", true, MyCityController.class);
  }

  @Override
  public MyCityController get() {
    MyCityController result = new MyCityController();
    return result;
  }

}
