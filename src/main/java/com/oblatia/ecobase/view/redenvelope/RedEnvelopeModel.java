package com.oblatia.ecobase.view.redenvelope;

import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadDataSource;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.http.EcoHttpConfigures;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the red envelope of the sign-in entry (tae_sign_red_envelope): its picture and link.
 */
public class RedEnvelopeModel {

    private final DataManager dataManager = new DataManager();

    /** Asks for the envelope; the callback gets it parsed into its getDataClass(). */
    @SuppressWarnings("unchecked")
    public void loadRedEnvelope(ReLoadCallBack callBack) {
        dataManager.ReloadData(new LoadDataSource() {
            @Override
            public String getMethod() {
                return EcoHttpConfigures.signRedEnvelopeUrl;
            }

            @Override
            public Map<String, String> getParamsMap() {
                return new HashMap<>();
            }

            @Override
            public boolean isPost() {
                return false;
            }
        }, callBack);
    }
}
