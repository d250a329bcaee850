package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

public class CollectTopicAdapter {
}
