/*
 * Stores one session string in private shared preferences, encrypted with an AES-GCM key kept in
 * the Android Keystore, and serves it through ContentProvider.call as getSession, setSession and
 * clearSession; the table-style operations do nothing. Encrypted values carry a version prefix
 * followed by Base64 of the IV plus the ciphertext. getSession upgrades values without the prefix
 * to this form on first read.
 */
package ru.prividor

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class SharedAuthProvider : ContentProvider() {

  override fun onCreate() = true

  override fun query(
          uri: Uri,
          projection: Array<String>?,
          selection: String?,
          selectionArgs: Array<String>?,
          sortOrder: String?,
  ): Cursor? = null

  override fun getType(uri: Uri) = null

  override fun insert(uri: Uri, values: ContentValues?) = null

  override fun delete(
          uri: Uri,
          selection: String?,
          selectionArgs: Array<String>?,
  ) = 0

  override fun update(
          uri: Uri,
          values: ContentValues?,
          selection: String?,
          selectionArgs: Array<String>?,
  ) = 0

  private fun secretKey(): SecretKey {
    // The key is looked up under a fixed alias and generated only when absent, so every call,
    // across restarts too, uses one key.
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    (keyStore.getKey(KEY_ALIAS, null) as? SecretKey)?.let {
      return it
    }

    return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            .apply {
              init(
                      KeyGenParameterSpec.Builder(
                                      KEY_ALIAS,
                                      KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                              )
                              .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                              .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                              .build(),
              )
            }
            .generateKey()
  }

  private fun encrypt(value: String): String {
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, secretKey())
    val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
    // The cipher picks a random IV on init. It is prepended to the output so decrypt can read it
    // back, and the GCM tag stays at the end of the doFinal output.
    return ENCRYPTED_PREFIX +
            Base64.encodeToString(cipher.iv + encrypted, Base64.NO_WRAP)
  }

  private fun decrypt(value: String): String? {
    // Values without the prefix are stored as plain text
    if (!value.startsWith(ENCRYPTED_PREFIX)) return value

    return try {
      val data = Base64.decode(value.removePrefix(ENCRYPTED_PREFIX), Base64.NO_WRAP)
      // Data no longer than the 12-byte IV cannot hold any ciphertext, so it is treated as
      // unreadable.
      if (data.size <= 12) return null

      // The first 12 bytes hold the GCM IV
      val cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(
              Cipher.DECRYPT_MODE,
              secretKey(),
              GCMParameterSpec(128, data.copyOfRange(0, 12)),
      )
      cipher.doFinal(data.copyOfRange(12, data.size)).toString(Charsets.UTF_8)
    } catch (error: Exception) {
      // Bad Base64, a replaced key or a failed tag check all yield null, which getSession reports
      // as no session.
      null
    }
  }

  override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
    val context = context!!
    // Preferences are fetched on every call. commit writes synchronously, so the Boolean it
    // returns reflects whether the write succeeded.
    val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    return when (method) {
      "getSession" -> {
        val rawValue = preferences.getString(SESSION_KEY, null)
        // A prefixed value that fails to decrypt becomes null and is left in storage as it is.
        val session = rawValue?.let(::decrypt)
        // Re-store a plain text value in encrypted form
        if (session != null && !rawValue.startsWith(ENCRYPTED_PREFIX)) {
          preferences
                  .edit()
                  .putString(SESSION_KEY, encrypt(session))
                  .commit()
        }

        Bundle().apply { putString(SESSION_RESULT_KEY, session) }
      }
      "setSession" -> {
        // A null arg stores nothing and reports success as false.
        val result =
                arg?.let { session ->
                  preferences
                          .edit()
                          .putString(SESSION_KEY, encrypt(session))
                          .commit()
                } ?: false
        Bundle().apply { putBoolean("success", result) }
      }
      "clearSession" -> {
        // Removing a key that is already absent still commits, and it reports the result of that
        // write.
        val result = preferences.edit().remove(SESSION_KEY).commit()
        Bundle().apply { putBoolean("success", result) }
      }
      else -> super.call(method, arg, extras)
    }
  }

  companion object {
    private const val PREFERENCES = "prividor_shared_auth"
    private const val SESSION_KEY = "session_v1"
    private const val KEY_ALIAS = "prividor_shared_auth_session_v2"
    private const val ENCRYPTED_PREFIX = "v2:"
    const val AUTHORITY = "ru.prividor.shared-auth"
    const val SESSION_RESULT_KEY = "session"
  }
}
