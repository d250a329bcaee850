package com.oblatia.ecomain.presenter;

public class EcoRecommendDetailPresenter {
}
