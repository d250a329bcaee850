package com.oblatia.eco.tae.ui;

public class TaeWebViewActivity {
}
