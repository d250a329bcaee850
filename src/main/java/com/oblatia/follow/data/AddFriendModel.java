package com.oblatia.follow.data;

public class AddFriendModel {
}
