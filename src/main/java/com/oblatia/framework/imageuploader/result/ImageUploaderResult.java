package com.oblatia.framework.imageuploader.result;

public class ImageUploaderResult {
}
