// Stand-in for React Native's ReactActivity: see ReactNative.kt for why. It calls no setContentView, as
// there is no renderer; its delegate starts the application's host.
package com.facebook.react;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class ReactActivity extends FragmentActivity {
  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This stub builds a new delegate on every onCreate, whereas React Native builds it once, in
    // the constructor.
    createReactActivityDelegate().onCreate(savedInstanceState);
  }
}
