package com.oblatia.ecobase.event;

import com.oblatia.ecobase.data.CheckDataModel;

/**
 * The user's sign-in state was loaded.
 */
public class CheckDataEvent {

    public CheckDataModel checkDataModel;

    public CheckDataEvent(CheckDataModel checkDataModel) {
        this.checkDataModel = checkDataModel;
    }
}
