package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MediaDetailCacheDO extends BaseDO {
}
