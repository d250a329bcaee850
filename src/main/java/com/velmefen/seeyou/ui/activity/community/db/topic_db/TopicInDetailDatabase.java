package com.velmefen.seeyou.ui.activity.community.db.topic_db;

public class TopicInDetailDatabase {
}
