package com.oblatia.framework.biz.ui.photo;

public class PhotoActivity {
}
