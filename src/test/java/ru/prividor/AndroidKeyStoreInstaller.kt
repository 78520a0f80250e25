/*
 * Robolectric calls this hook while it sets up each test's application, and Security.addProvider
 * does nothing when a provider named AndroidKeyStore is already installed.
 */
package ru.prividor

import java.security.Security

import keystore.AndroidKeyStoreProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Installs the keystore stand-in in every Robolectric run, as the device's runtime installs its keystore. */
class AndroidKeyStoreInstaller : TestEnvironmentLifecyclePlugin {
  override fun onSetupApplicationState() {
    Security.addProvider(AndroidKeyStoreProvider())
  }
}
