package com.oblatia.period.base.presenter.vote;

public class VotePresenter {
}
