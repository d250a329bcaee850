/*
 * Callback that reports an edit's result: the new value, or a failure tip.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.profile;

public interface OnEditPersonalListener {
    void onEditSuccess(String value);
    void onEditFailed(String tip);
}
