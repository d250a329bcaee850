package com.velmefen.baby.ui.widget;

public class VerticalScrollLayout {
}
