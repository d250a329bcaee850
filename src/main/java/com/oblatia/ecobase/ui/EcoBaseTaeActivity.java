/*
 * Base activity that first lets the parent handle each activity result, then forwards the same
 * request code, result code and intent to an IEcoAliTaeStub created by ProtocolInterpreter's
 * default instance.
 */
package com.oblatia.ecobase.ui;

import android.content.Intent;

import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

public abstract class EcoBaseTaeActivity extends EcoBaseActivity {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IEcoAliTaeStub taeStub = ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class);
        taeStub.onActivityResult(requestCode, resultCode, data);
    }
}
