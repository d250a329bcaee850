package com.velmefen.baby.ui.main.timeaxis.publish;

public class StickGridHeadersBabyBaseAdapter {
}
