package com.oblatia.framework.biz.ui.photo.model;

public class BucketModel {
}
