/*
 * Callback contract through which a message list reports item actions, long presses, clicks and
 * one extra action to its host.
 */
package com.oblatia.pregnancy.ui.msg;

import android.view.View;

import com.oblatia.pregnancy.data.MsgModel;

public interface MsgActionListener {
    public void onItemAction(int id, MsgModel msgModel);
    public void onItemLongClick(View view, int id, MsgModel msgModel);
    public void onItemClick(int id, MsgModel msgModel, View view);
    public void onExtraAction();
}
