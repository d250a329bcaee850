package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.view.abs.IBaseView;

import java.util.List;

/**
 * The sale home: its channels, the loading state, the head title, the search word, the top right
 * button, the notices and the push notice.
 */
public interface ISaleHomeView extends IBaseView {

    void updateLoadding(boolean isLoadding, boolean isFirst);

    void loadFail(int errCode, String message);

    SaleChannelTypeDo curChannelType();

    void updateChannelTypeList(List<SaleChannelTypeDo> list);

    void updateHeadTitle(String title, String url);

    void updateHeadSearchWord(String searchWord);

    void updateTopRightConner(String redirectUrl, String pictureUrl);

    void updataNotify(List<TodaySaleNotifyModel> list);

    void updataNotification(NotificationModel notification);
}
