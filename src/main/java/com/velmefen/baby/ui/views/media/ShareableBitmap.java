package com.velmefen.baby.ui.views.media;

public class ShareableBitmap {
}
