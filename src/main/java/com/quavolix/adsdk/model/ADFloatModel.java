package com.quavolix.adsdk.model;

public class ADFloatModel {
}
