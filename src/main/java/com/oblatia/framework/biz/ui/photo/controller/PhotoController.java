package com.oblatia.framework.biz.ui.photo.controller;

public class PhotoController {
}
