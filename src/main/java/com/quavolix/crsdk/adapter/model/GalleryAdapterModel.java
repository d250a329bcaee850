package com.quavolix.crsdk.adapter.model;

public class GalleryAdapterModel {
}
