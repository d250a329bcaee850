package com.velmefen.baby.manager;

public class UserAvatarManager {
}
