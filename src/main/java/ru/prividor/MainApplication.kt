/*
 * Builds the React host lazily from the autolinked package list plus three app-local packages, and
 * loads React Native when the process starts.
 */
package ru.prividor

import android.app.Application

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication :
    Application(),
        ReactApplication {

  override val reactHost: ReactHost by
      lazy {
        val packages = PackageList(this).packages
        // App-local packages are appended to the list returned by PackageList before the host is
        // created. The lazy block runs once, on first access.
        packages.add(SharedAuthPackage())
        packages.add(PrinterNetworkPackage())
        packages.add(ScannerIntentPackage())

        getDefaultReactHost(
            context = applicationContext,
            packageList = packages,
        )
      }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
