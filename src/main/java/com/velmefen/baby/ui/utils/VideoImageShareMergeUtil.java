package com.velmefen.baby.ui.utils;

public class VideoImageShareMergeUtil {
}
