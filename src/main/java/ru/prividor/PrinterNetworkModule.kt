/*
 * Exposes to JavaScript, as PrinterNetwork, a lookup of the first non-loopback IPv4 address and
 * its prefix length on a Wi-Fi network, trying the active network first. Every failure path
 * resolves the promise with null rather than rejecting, so callers only need a null check.
 */
package ru.prividor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.net.Inet4Address

class PrinterNetworkModule(private val reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {

  override fun getName() = "PrinterNetwork"

  @ReactMethod
  fun getWifiNetwork(promise: Promise) {
    try {
      val cm =
              reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
      if (cm == null) {
        promise.resolve(null)
        return
      }

      val active = cm.activeNetwork
      // Sorting by a Boolean in descending order puts true first, so the active network is tried
      // before the others. The sort is stable, so the remaining networks keep their order.
      val networks = cm.allNetworks.sortedByDescending { it == active }

      for (network in networks) {
        val caps = cm.getNetworkCapabilities(network) ?: continue
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) continue

        val linkProperties = cm.getLinkProperties(network) ?: continue
        val linkAddress =
                linkProperties.linkAddresses.firstOrNull {
                  val address = it.address
                  address is Inet4Address && !address.isLoopbackAddress
                }

        if (linkAddress != null) {
          val result = Arguments.createMap()
          result.putString("address", linkAddress.address.hostAddress)
          result.putInt("prefixLength", linkAddress.prefixLength)
          promise.resolve(result)
          return
        }
      }

      promise.resolve(null)
    } catch (error: Exception) {
      promise.resolve(null)
    }
  }
}
