// Stand-in for React Native's host classes (com.facebook.react): the real ones need Android-only native
// libraries (Hermes, the Fabric renderer) that can't load on this JVM. No JS engine and no renderer: the
// activity's delegate starts the application's host, and the host creates the packages' native modules.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var currentReactContext: ReactApplicationContext? = null
    private set

  fun start() {
    // This stub starts synchronously and only once, whereas React Native's start returns a task
    // and the context appears later.
    if (currentReactContext != null) return
    val reactContext = ReactApplicationContext(context)
    packages.flatMap { it.createNativeModules(reactContext) }.forEach { reactContext.addNativeModule(it) }
    currentReactContext = reactContext
  }
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    (activity.application as ReactApplication).reactHost.start()
  }
}
