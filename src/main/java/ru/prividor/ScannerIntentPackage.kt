/*
 * Hands React Native one new ScannerIntentModule, bound to the given context, each time the host
 * asks this package for its modules.
 */
package ru.prividor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ScannerIntentPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(ScannerIntentModule(reactContext))
}
