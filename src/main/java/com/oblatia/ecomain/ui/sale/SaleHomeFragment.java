package com.oblatia.ecomain.ui.sale;

public class SaleHomeFragment {
}
