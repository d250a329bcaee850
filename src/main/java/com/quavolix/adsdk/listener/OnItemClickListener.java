/*
 * Callback that receives the index of a clicked item.
 */
package com.quavolix.adsdk.listener;

public interface OnItemClickListener
{
    void onItemClick(int position);
}
