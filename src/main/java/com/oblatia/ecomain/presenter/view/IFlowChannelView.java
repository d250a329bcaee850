package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;

public interface IFlowChannelView extends IBaseView {
}
