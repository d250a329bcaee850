package com.oblatia.period.base.feedback;

public class NewsHomeCloseFeedBackDialog {
}
