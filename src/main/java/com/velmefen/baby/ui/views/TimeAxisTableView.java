package com.velmefen.baby.ui.views;

public class TimeAxisTableView {
}
