package com.oblatia.framework.imageuploader;

public class ImageUploaderUtil {
}
