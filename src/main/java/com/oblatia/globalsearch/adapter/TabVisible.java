/*
 * Reports whether the tab holding a list is currently shown to the user.
 */
package com.oblatia.globalsearch.adapter;

public interface TabVisible {

    boolean isTabVisible();

}
