/*
 * A base with an updateUI hook that does nothing unless a subclass overrides it.
 */
package com.quavolix.adsdk.view;

public class BaseView {
    protected void updateUI() {
    }
}
