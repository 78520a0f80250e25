// Stand-in for React Native's DeviceEventManagerModule: see ../../bridge/Bridge.kt for where events go.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
  fun interface RCTDeviceEventEmitter {
    fun emit(eventName: String, data: Any?)
  }
}
