/*
 * Has no fields or methods, so only its type tells receivers what happened.
 */
package com.oblatia.pregnancy.tools.event;

public class CloseActivityCallBack {
}
