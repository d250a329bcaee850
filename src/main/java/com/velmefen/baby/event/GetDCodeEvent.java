/*
 * Wraps a single Bitmap, held in the qrCode field.
 */
package com.velmefen.baby.event;

import android.graphics.Bitmap;

public class GetDCodeEvent {
    public Bitmap qrCode;
    public GetDCodeEvent(Bitmap qrCode){
        this.qrCode = qrCode;
    }
}
