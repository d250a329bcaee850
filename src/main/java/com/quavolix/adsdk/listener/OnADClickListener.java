/*
 * Receives the ADModel of an ad the user clicked, through onClick.
 */
package com.quavolix.adsdk.listener;

import com.quavolix.adsdk.model.ADModel;

public interface OnADClickListener
{
     void onClick(ADModel adModel);
}
