package com.velmefen.seeyou.share;

public class DialogModelListener {
}
