package com.oblatia.ecomain.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.util.Map;

/**
 * Makes the page (fragment) of an eco link, or the default page; the link's arguments go to the
 * page as its Bundle.
 */
public abstract class IFragmentFactory {

    public abstract Fragment createFragment(String url);

    public abstract Fragment createDefaultFragment();

    /**
     * The arguments as a Bundle of strings (an empty one for none).
     */
    protected Bundle toBundle(Map<String, String> arguments) {
        return arguments == null ? new Bundle() : EcoStringUtils.toBundle(arguments);
    }
}
