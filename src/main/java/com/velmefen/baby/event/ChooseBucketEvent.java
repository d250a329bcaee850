/*
 * Carries one BucketModel from the framework photo package, stored as given.
 */
package com.velmefen.baby.event;

import com.oblatia.framework.ui.photo.model.BucketModel;

public class ChooseBucketEvent {
    public BucketModel bucket;
    public ChooseBucketEvent(BucketModel bucket){
        this.bucket = bucket;
    }
}
