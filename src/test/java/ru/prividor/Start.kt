/*
 * launch starts the app once and prints, for each module name, the class registered under it, or
 * null. It asserts nothing, so it passes even when a module is missing.
 */
package ru.prividor

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: launches MainActivity under Robolectric, as a phone does, and shows what runs. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun launch() {
    val context = startApp()
    println("MainActivity is up; its ReactHost runs these native modules:")
    for (name in listOf("SharedAuthStorage", "PrinterNetwork", "ScannerIntent")) {
      println("  $name -> ${context.getNativeModule(name)?.javaClass?.name}")
    }
  }
}
