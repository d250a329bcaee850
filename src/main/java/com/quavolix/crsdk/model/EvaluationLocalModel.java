package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.FetchEvaluationListener;

/**
 * 测评请求的结果与回调，由后台线程交给主线程
 */
public class EvaluationLocalModel {
    public EvaluationModel mModel;
    public FetchEvaluationListener mListener;
}
