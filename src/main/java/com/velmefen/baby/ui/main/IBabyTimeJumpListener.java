package com.velmefen.baby.ui.main;

public interface IBabyTimeJumpListener {
}
