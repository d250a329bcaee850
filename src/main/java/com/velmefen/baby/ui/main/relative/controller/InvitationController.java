package com.velmefen.baby.ui.main.relative.controller;

public class InvitationController {
}
