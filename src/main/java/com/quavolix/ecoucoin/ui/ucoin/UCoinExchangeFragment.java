package com.quavolix.ecoucoin.ui.ucoin;

public class UCoinExchangeFragment {
}
