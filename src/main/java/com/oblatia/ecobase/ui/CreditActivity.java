package com.oblatia.ecobase.ui;

public class CreditActivity {
}
