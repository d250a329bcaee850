package com.oblatia.pregnancy.data;

public class MediaDetailCacheDO {
}
