/*
 * Contract for presenters that release their view reference through detach.
 */
package com.velmefen.seeyou.ui.activity.community.presenter;

public interface IPresenter {

    void detach();

}
