package com.oblatia.period.base.helper;

public class ImageDragHelper {
}
