package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.model.TopTitleButtonDo;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.List;

/**
 * The B-style sale home: its title bar, channels, notices, search word and tab colours.
 */
public interface ISaleHomeBStyleView extends IBaseView {

    void showHotWord(String word);

    void setTabColors(String bgColor, String openBgColor, String activeShallowColor, String activeColor);

    void showLoadFail(int code, String message);

    void showDefaultHeader(long channelType);

    void showTitleBar(String title, String image, String specialImage, List<TopTitleButtonDo> buttons);

    void showNotifyList(List<TodaySaleNotifyModel> notifyList);

    void showNoticePush(NotificationModel notice);

    void showFixTopPicture(String redirectUrl, String pictureUrl);

    void showChannelList(List<SaleChannelTypeDo> channels);

    void onMarketLoaded();
}
