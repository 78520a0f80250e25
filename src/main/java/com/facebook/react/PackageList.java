/*
 * The constructor ignores the application, and every getPackages call returns a new, empty,
 * mutable list, so one caller's additions never reach a later call.
 */
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

/**
 * The package list that React Native's Gradle autolinking generates into the app. No library with native
 * packages is autolinked into this build, so the list starts empty and the app adds its own packages.
 */
public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
