/*
 * Exposes a session string store to JavaScript as SharedAuthStorage by calling named methods on
 * the content provider at SharedAuthProvider.AUTHORITY, rather than touching storage directly.
 * Errors never reject: reads resolve null and writes resolve false.
 */
package ru.prividor

import android.net.Uri

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SharedAuthModule(private val reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {

  /**
   * Only the authority matters here, because the provider's call handler dispatches on the method
   * name and ignores the path.
   */
  private val providerUri = Uri.parse("content://${SharedAuthProvider.AUTHORITY}")

  override fun getName() = "SharedAuthStorage"

  @ReactMethod
  fun getSession(promise: Promise) {
    try {
      val result =
              reactContext.contentResolver.call(providerUri, "getSession", null, null)
      // A null Bundle or a missing key resolves as null, the same result as having no stored
      // session.
      promise.resolve(result?.getString(SharedAuthProvider.SESSION_RESULT_KEY))
    } catch (error: Exception) {
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun setSession(session: String, promise: Promise) {
    try {
      val result =
              reactContext.contentResolver.call(
                      providerUri,
                      "setSession",
                      session,
                      null,
              )
      promise.resolve(result?.getBoolean("success") ?: false)
    } catch (error: Exception) {
      promise.resolve(false)
    }
  }

  @ReactMethod
  fun clearSession(promise: Promise) {
    try {
      val result = reactContext.contentResolver.call(providerUri, "clearSession", null, null)
      promise.resolve(result?.getBoolean("success") ?: false)
    } catch (error: Exception) {
      promise.resolve(false)
    }
  }
}
