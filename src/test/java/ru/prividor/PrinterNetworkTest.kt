/*
 * Checks getWifiNetwork against networks built in Robolectric's connectivity shadow. Each test
 * clears the shadow, adds connected networks with chosen types, transports and addresses, marks
 * one of them active and compares the module's answer. The lazy fields start the app and fetch the
 * shadow only when a test first uses them.
 */
package ru.prividor

import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class PrinterNetworkTest {
  private val printer by lazy { startApp().getNativeModule("PrinterNetwork") as PrinterNetworkModule }
  private val connectivity by lazy {
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
  }

  /**
   * Removes any networks the shadow already holds, so each test sees only the networks it adds.
   */
  @Before
  fun noNetworks() = connectivity.clearAllNetworks()

  private fun network(netId: Int, type: Int, transport: Int, vararg addresses: String): NetworkInfo {
    val network = ShadowNetwork.newInstance(netId)
    val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true)
    connectivity.addNetwork(network, info)
    connectivity.setNetworkCapabilities(
        network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) })
    connectivity.setLinkProperties(network, LinkProperties().apply { addresses.forEach { addLinkAddress(LinkAddress(it)) } })
    return info
  }

  @Test
  fun answersTheFirstIpv4AddressOfTheActiveWifiNetwork() {
    network(0, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI, "10.0.0.5/8")
    // The net id equals the type because Robolectric's shadow finds the active Network by the
    // active info's type.
    val active =
        network(
            ConnectivityManager.TYPE_WIFI,
            ConnectivityManager.TYPE_WIFI,
            NetworkCapabilities.TRANSPORT_WIFI,
            "fe80::1/64",
            "192.168.1.20/24",
        )
    connectivity.setActiveNetworkInfo(active)

    // fe80::1 comes first but is IPv6, so the answer is the next address, with prefixLength 24
    // taken from /24.
    assertEquals(mapOf("address" to "192.168.1.20", "prefixLength" to 24), call(printer::getWifiNetwork))
  }

  @Test
  fun answersNullWithoutWifi() {
    connectivity.setActiveNetworkInfo(
        network(
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            "10.1.2.3/8",
        ))

    // Neither the type nor the transport is Wi-Fi here, so the module resolves null even though an
    // IPv4 address exists.
    assertNull(call(printer::getWifiNetwork))
  }
}
