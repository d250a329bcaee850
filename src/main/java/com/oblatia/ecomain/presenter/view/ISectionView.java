package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecobase.model.ChannelBrandItemDo;

/**
 * A section row of the channel list: the header or footer of a section, the title of the
 * "you may like" block and the end-of-list footer.
 */
public interface ISectionView extends IBaseView {

    void bindSectionHeader(ChannelBrandItemDo model, int position);

    void bindSectionFooter(ChannelBrandItemDo model, int position);

    void bindMissTitle(ChannelBrandItemDo model, int position);

    void bindFooterView(ChannelBrandItemDo model, int position);
}
