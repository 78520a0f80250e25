/*
 * loadReactNative ignores its context and only calls DefaultNewArchitectureEntryPoint.load, so
 * each call repeats that load.
 */
package com.facebook.react;

import android.content.Context;

import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;

/** The entry point that React Native's Gradle autolinking generates into the app: it loads the New Architecture. */
public class ReactNativeApplicationEntryPoint {
  public static void loadReactNative(Context context) {
    DefaultNewArchitectureEntryPoint.load();
  }
}
