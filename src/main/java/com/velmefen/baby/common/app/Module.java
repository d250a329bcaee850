/*
 * Single-method contract for a component that needs an init step.
 */
package com.velmefen.baby.common.app;

public abstract interface Module
{
  public abstract void init();
}
