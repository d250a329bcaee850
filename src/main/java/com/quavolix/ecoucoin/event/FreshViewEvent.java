package com.quavolix.ecoucoin.event;

// 通知刷新底部tabView主题的事件
public class FreshViewEvent {}
