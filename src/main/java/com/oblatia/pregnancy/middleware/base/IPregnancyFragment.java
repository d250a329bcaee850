/*
 * Lets a fragment take a Bundle of arguments after it is created.
 */
package com.oblatia.pregnancy.middleware.base;

import android.os.Bundle;

public interface IPregnancyFragment {

    /**
     * 设置参数到Fragment
     */
    void applyArguments(Bundle args);
}
