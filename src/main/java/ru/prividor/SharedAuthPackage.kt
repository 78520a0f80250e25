/*
 * Hands React Native one new SharedAuthModule, bound to the given context, each time the host asks
 * this package for its modules.
 */
package ru.prividor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SharedAuthPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(SharedAuthModule(reactContext))
}
