package com.oblatia.app.common.model;

public class UCoinSignInModel {
}
