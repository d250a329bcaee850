package com.oblatia.ecomain.view;

public class NotifyAdTypeOneDialog {
}
