package com.velmefen.baby.ui.utils;

public class View2BitmapUtils {
}
