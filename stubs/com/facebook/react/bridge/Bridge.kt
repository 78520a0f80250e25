// Stand-in for React Native's bridge (com.facebook.react.bridge): the real maps and context sit on JNI and a
// JS engine that can't load on this JVM. Maps and arrays are plain Java collections; whatever plays the JS
// side sets jsEventListener to receive the events that modules emit.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)

  fun reject(code: String, message: String?, throwable: Throwable?)
}

class WritableMap : HashMap<String, Any?>() {
  fun putString(key: String, value: String?) = set(key, value)

  fun putInt(key: String, value: Int) = set(key, value)

  fun putDouble(key: String, value: Double) = set(key, value)

  fun putBoolean(key: String, value: Boolean) = set(key, value)

  fun putNull(key: String) = set(key, null)

  fun putArray(key: String, value: WritableArray) = set(key, value)
}

class WritableArray : ArrayList<Any?>() {
  fun pushString(value: String?) {
    add(value)
  }
}

object Arguments {
  @JvmStatic fun createMap() = WritableMap()

  @JvmStatic fun createArray() = WritableArray()
}

interface NativeModule {
  fun getName(): String

  fun invalidate()
}

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule {
  override fun invalidate() {}
}

class ReactApplicationContext(base: Context) : ContextWrapper(base.applicationContext) {
  private val nativeModules = LinkedHashMap<String, NativeModule>()
  var jsEventListener: ((eventName: String, data: Any?) -> Unit)? = null

  internal fun addNativeModule(module: NativeModule) {
    nativeModules[module.getName()] = module
  }

  fun getNativeModule(moduleName: String) = nativeModules[moduleName]

  /**
   * Always true in this stub, whereas React Native reports whether an instance is running.
   */
  fun hasActiveReactInstance() = true

  /**
   * Every interface is cast from the one emitter, so any interface other than
   * RCTDeviceEventEmitter throws ClassCastException, unlike React Native.
   */
  fun <T> getJSModule(jsInterface: Class<T>): T =
      jsInterface.cast(RCTDeviceEventEmitter { eventName, data -> jsEventListener?.invoke(eventName, data) })
}
