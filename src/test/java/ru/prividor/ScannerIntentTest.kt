/*
 * Drives ScannerIntentModule with real broadcasts. The lazy scanner starts the app, routes every
 * scannerIntentData event into events and then fetches the module. listen registers for the
 * scanner.SCAN action with the barcode extra. scan sends one broadcast and runs the main looper,
 * so the receiver has fired before the test checks events.
 */
package ru.prividor

import android.content.Intent
import android.os.Looper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerIntentTest {
  private val events = ArrayList<Map<*, *>>()
  private val scanner by lazy {
    val context = startApp()
    context.jsEventListener = { name, data -> if (name == "scannerIntentData") events.add(data as Map<*, *>) }
    context.getNativeModule("ScannerIntent") as ScannerIntentModule
  }

  /**
   * The action is padded with spaces. The answer checked below shows the module trims it to
   * scanner.SCAN, and that is why scan's unpadded broadcasts match.
   */
  private fun listen() = call { scanner.startListening(" scanner.SCAN ", "barcode", it) }

  private fun scan(key: String, value: String) {
    RuntimeEnvironment.getApplication().sendBroadcast(Intent("scanner.SCAN").putExtra(key, value))
    // Robolectric delivers broadcasts on the main looper, so without idle the receiver would not
    // yet have run.
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun eachScanArrivesAsAnEvent() {
    assertEquals(
        mapOf("available" to true, "listening" to true, "action" to "scanner.SCAN", "extraKey" to "barcode"),
        listen(),
    )
    scan("barcode", "4601234567890")
    scan("barcode", "4601234567891")

    assertEquals(listOf("4601234567890", "4601234567891"), events.map { it["data"] })
    assertEquals("String", events[0]["valueType"])
    assertEquals(listOf("barcode"), events[0]["extraKeys"])
    assertNull(events[0]["error"])
  }

  @Test
  fun badScansArriveWithTheirError() {
    listen()
    // A wrong key, a blank value and a value one character over MAX_DATA_LENGTH each still arrive
    // as an event, carrying an error code rather than being dropped.
    scan("other", "4601234567890")
    scan("barcode", "  ")
    scan("barcode", "7".repeat(ScannerIntentModule.MAX_DATA_LENGTH + 1))

    assertEquals(listOf("missing_extra", "empty_data", "data_too_long"), events.map { it["error"] })
  }

  @Test
  fun blankActionIsRejected() {
    // A blank action is rejected, and call turns the rejection into its code.
    assertEquals("INVALID_SCANNER_INTENT_CONFIG", call { scanner.startListening(" ", "barcode", it) })
  }

  @Test
  fun noEventsAfterStopListening() {
    listen()
    assertEquals(false, (call(scanner::stopListening) as Map<*, *>)["listening"])
    // This scan comes after stopListening and must add nothing, which shows the receiver is gone.
    scan("barcode", "4601234567890")

    assertEquals(emptyList<Any>(), events)
  }
}
