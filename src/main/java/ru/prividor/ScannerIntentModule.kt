/*
 * Lets JavaScript subscribe to broadcast intents with a chosen action and forwards one named extra
 * from each intent as a scannerIntentData event. At most one receiver is registered at a time.
 * receiver, registeredAction and registeredExtraKey are set and cleared together, and
 * stopListening or module invalidation removes the receiver. Each intent becomes a map holding the
 * extra as text plus an error code, which is null when the data is usable.
 */
package ru.prividor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class ScannerIntentModule(private val reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {

  /**
   * Non-null only while a receiver is registered; the two fields below hold the action and extra
   * key it was registered with.
   */
  private var receiver: BroadcastReceiver? = null
  private var registeredAction: String? = null
  private var registeredExtraKey: String? = null

  override fun getName() = "ScannerIntent"

  @ReactMethod
  fun startListening(action: String, extraKey: String, promise: Promise) {
    val normalizedAction = action.trim()
    val normalizedExtraKey = extraKey.trim()

    if (normalizedAction.isEmpty() || normalizedExtraKey.isEmpty()) {
      promise.reject("INVALID_SCANNER_INTENT_CONFIG", "Action and extra key must not be empty")
      return
    }

    try {
      // A repeat call with the same trimmed configuration just reports the current status, so
      // repeated calls never register duplicate receivers.
      if (receiver != null &&
                      registeredAction == normalizedAction &&
                      registeredExtraKey == normalizedExtraKey
      ) {
        promise.resolve(createStatusMap(isListening = true))
        return
      }

      // A receiver registered with a different configuration is removed first.
      unregisterReceiver()

      registeredAction = normalizedAction
      registeredExtraKey = normalizedExtraKey
      receiver =
              object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                  val currentIntent = intent ?: return
                  try {
                    // The receiver captures the trimmed key at registration time, not the field,
                    // so it keeps reading the key it was registered for.
                    emitScanEvent(currentIntent, normalizedExtraKey)
                  } catch (error: Exception) {
                    // If reading the extras throws, JavaScript still gets an event, with error
                    // read_failed and null data.
                    emitReadFailure(currentIntent, normalizedExtraKey)
                  }
                }
              }

      val filter = IntentFilter(normalizedAction)
      // From Android 13, a runtime-registered receiver must declare whether it is exported.
      // Exported lets broadcasts sent by other apps reach it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        reactContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
      } else {
        @Suppress("DEPRECATION")
        reactContext.registerReceiver(receiver, filter)
      }

      promise.resolve(createStatusMap(isListening = true))
    } catch (error: Exception) {
      // Clears the fields set above, so a failed registration leaves the module not listening.
      unregisterReceiver()
      promise.reject("SCANNER_INTENT_REGISTER_FAILED", error.message, error)
    }
  }

  @ReactMethod
  fun stopListening(promise: Promise) {
    unregisterReceiver()
    promise.resolve(createStatusMap(isListening = false))
  }

  override fun invalidate() {
    unregisterReceiver()
    super.invalidate()
  }

  private fun emitScanEvent(intent: Intent, extraKey: String) {
    val extras = intent.extras
    val extraValue = extras?.get(extraKey)
    // The type name is reported alongside the data; for example, an Int extra gives valueType
    // "Integer" and data such as "42".
    val extraValueType = extraValue?.javaClass?.simpleName
    val data =
            when (extraValue) {
              is String -> extraValue
              is CharSequence -> extraValue.toString()
              is ByteArray -> String(extraValue, Charsets.UTF_8)
              is Char -> extraValue.toString()
              is Number, is Boolean -> extraValue.toString()
              else -> null
            }

    val event = Arguments.createMap()
    event.putString("action", intent.action ?: "")
    event.putString("extraKey", extraKey)
    if (data == null) event.putNull("data") else event.putString("data", data)
    if (extraValueType == null) event.putNull("valueType") else event.putString("valueType", extraValueType)
    event.putDouble("receivedAt", System.currentTimeMillis().toDouble())

    val extraKeys = Arguments.createArray()
    extras?.keySet()?.sorted()?.forEach { extraKeys.pushString(it) }
    event.putArray("extraKeys", extraKeys)

    // Checks run in order and only the first match is reported: missing extra, non-convertible
    // type, blank text, then text over 4096 characters. For example, 5000 characters gives
    // data_too_long, while the data itself is still sent.
    when {
      extraValue == null -> event.putString("error", "missing_extra")
      data == null -> event.putString("error", "unsupported_extra_type")
      data.isBlank() -> event.putString("error", "empty_data")
      data.length > MAX_DATA_LENGTH -> event.putString("error", "data_too_long")
      else -> event.putNull("error")
    }

    emitEvent(event)
  }

  private fun emitReadFailure(intent: Intent, extraKey: String) {
    val event = Arguments.createMap()
    event.putString("action", intent.action ?: "")
    event.putString("extraKey", extraKey)
    event.putNull("data")
    event.putNull("valueType")
    event.putDouble("receivedAt", System.currentTimeMillis().toDouble())
    event.putArray("extraKeys", Arguments.createArray())
    event.putString("error", "read_failed")
    emitEvent(event)
  }

  private fun emitEvent(event: WritableMap) {
    // Events that arrive while no React instance is active are dropped, not queued.
    if (!reactContext.hasActiveReactInstance()) return
    reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_NAME, event)
  }

  private fun createStatusMap(isListening: Boolean): WritableMap {
    val result = Arguments.createMap()
    result.putBoolean("available", true)
    result.putBoolean("listening", isListening)
    if (registeredAction == null) result.putNull("action") else result.putString("action", registeredAction)
    if (registeredExtraKey == null) result.putNull("extraKey") else result.putString("extraKey", registeredExtraKey)
    return result
  }

  private fun unregisterReceiver() {
    val currentReceiver = receiver
    receiver = null
    registeredAction = null
    registeredExtraKey = null

    if (currentReceiver != null) {
      try {
        // IllegalArgumentException, thrown for a receiver that is not registered, is ignored.
        reactContext.unregisterReceiver(currentReceiver)
      } catch (_: IllegalArgumentException) {
      }
    }
  }

  /**
   * These no-op methods receive the JavaScript event emitter's calls as subscriptions are added
   * and removed.
   */
  @ReactMethod fun addListener(eventName: String) = Unit

  @ReactMethod fun removeListeners(count: Int) = Unit

  companion object {
    const val EVENT_NAME = "scannerIntentData"
    const val MAX_DATA_LENGTH = 4096
  }
}
