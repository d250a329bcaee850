/*
 * Empty subclass that gives this package its own name for the SDK's BaseDO.
 */
package com.velmefen.baby.common.data;

public class BaseDO extends com.oblatia.sdk.common.database.BaseDO {

}
