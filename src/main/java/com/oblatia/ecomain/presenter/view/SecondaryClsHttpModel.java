package com.oblatia.ecomain.presenter.view;

public interface SecondaryClsHttpModel {
}
