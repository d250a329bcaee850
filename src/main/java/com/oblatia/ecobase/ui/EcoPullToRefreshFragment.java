/*
 * Base fragment that obliges each subclass to handle a failed load.
 */
package com.oblatia.ecobase.ui;

public abstract class EcoPullToRefreshFragment extends EcoBaseFragment {
    public abstract void onLoadFailed();
}
