/*
 * Empty package-private class that declares no fields or methods.
 */
package com.velmefen.seeyou.ui.activity.community.main;

class ModeCommunityMyForumsAdapter$1 {

}
