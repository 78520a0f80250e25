/*
 * startApp takes MainActivity through create, start and resume and returns the host's context.
 * call gives a module method a Promise that keeps its last outcome: a resolved value, or a
 * rejection's code.
 */
package ru.prividor

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric

/** Starts the app as a phone does and answers its running host's context, whose modules JS calls. */
fun startApp(): ReactApplicationContext {
  val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  // The !! throws if launching left the host without a context.
  return (activity.application as MainApplication).reactHost.currentReactContext!!
}

/** Calls a module's method as JS does: answers what it resolved, or the code it rejected with. */
fun call(method: (Promise) -> Unit): Any? {
  var answer: Any? = null
  method(
      object : Promise {
        override fun resolve(value: Any?) {
          answer = value
        }

        override fun reject(code: String, message: String?) {
          answer = code
        }

        override fun reject(code: String, message: String?, throwable: Throwable?) {
          answer = code
        }
      })
  // Only outcomes settled before the method returns are seen, and resolving null reads the same as
  // never settling.
  return answer
}
