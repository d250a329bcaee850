package com.oblatia.ecomain.presenter.view;

public class ISaleHomeBStyleView {
}
