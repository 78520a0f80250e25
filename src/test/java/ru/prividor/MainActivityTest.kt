/*
 * Checks that one launch of MainActivity installs the react-native-screens fragment factory and
 * leaves the host running the three app modules, each found by the name its module registers. A
 * module whose getName differs from the name used here comes back null and fails its instance
 * check.
 */
package ru.prividor

import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun launchStartsTheHostWithTheAppModules() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)

    val context = (activity.application as MainApplication).reactHost.currentReactContext!!
    assertTrue(context.getNativeModule("SharedAuthStorage") is SharedAuthModule)
    assertTrue(context.getNativeModule("PrinterNetwork") is PrinterNetworkModule)
    assertTrue(context.getNativeModule("ScannerIntent") is ScannerIntentModule)
  }
}
