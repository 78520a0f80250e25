// Stand-in for React Native's defaults (com.facebook.react.defaults): see ../ReactNative.kt for why.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled = false
    private set

  @JvmStatic
  fun load() {
    // Only sets the flag, whereas React Native's load also loads native libraries.
    fabricEnabled = true
  }
}

object DefaultReactHost {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>) = ReactHost(context, packageList)
}

class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, val fabricEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)
