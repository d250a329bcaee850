package com.quavolix.crsdk.listener;

public interface FetchEvaluationListener {
}
