/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.velmefen.seeyou.ui.activity.community.main;

class ADGalleryAdapterClosure {}
