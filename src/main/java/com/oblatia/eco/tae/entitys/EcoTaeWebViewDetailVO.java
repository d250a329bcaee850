package com.oblatia.eco.tae.entitys;

public class EcoTaeWebViewDetailVO {
}
