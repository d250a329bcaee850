package com.oblatia.framework.biz.ui.photo.listener;

public class OnSaveBitmapListener {
}
