package com.velmefen.seeyou.ui.widget;

public class StateListAnimator {
}
