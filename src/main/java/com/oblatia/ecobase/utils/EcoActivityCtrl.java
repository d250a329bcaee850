package com.oblatia.ecobase.utils;

public class EcoActivityCtrl {
}
