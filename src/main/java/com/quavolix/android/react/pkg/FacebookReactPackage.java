package com.quavolix.android.react.pkg;

import com.facebook.react.shell.MainReactPackage;

/**
 * React Native's own modules and views (Text, Image, ScrollView, the core modules), as the app
 * adds them to every React instance.
 */
public class FacebookReactPackage extends MainReactPackage {
}
