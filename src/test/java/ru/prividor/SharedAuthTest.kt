/*
 * Exercises SharedAuthModule through its promise methods and its content provider, and reads the
 * prividor_shared_auth preferences directly. The tests check that session_v1 holds the token
 * encrypted, that a plain-text value still reads and is then rewritten, that a value that can't be
 * decrypted reads as null, and that setSession without an argument answers success false.
 */
package ru.prividor

import android.content.Context
import android.net.Uri
import android.util.Base64

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedAuthTest {
  private val auth by lazy { startApp().getNativeModule("SharedAuthStorage") as SharedAuthModule }
  private val preferences by lazy {
    RuntimeEnvironment.getApplication().getSharedPreferences("prividor_shared_auth", Context.MODE_PRIVATE)
  }

  private fun stored() = preferences.getString("session_v1", null)

  @Test
  fun sessionIsStoredEncryptedReadBackAndCleared() {
    assertEquals(true, call { auth.setSession("token-42", it) })
    // The stored text must not contain the token, so the token was not saved as plain text.
    assertFalse(stored()!!.contains("token-42"))
    assertEquals("token-42", call(auth::getSession))

    assertEquals(true, call(auth::clearSession))
    assertNull(call(auth::getSession))
  }

  @Test
  fun plainTextSessionIsReadAndReStoredEncrypted() {
    preferences.edit().putString("session_v1", "legacy-token").commit()
    assertEquals("legacy-token", call(auth::getSession))
    // The first read has replaced the plain value, and the second read must decrypt that
    // replacement to the same token.
    assertFalse(stored()!!.contains("legacy-token"))
    assertEquals("legacy-token", call(auth::getSession))
  }

  @Test
  fun sessionThatFailsToDecryptReadsAsNull() {
    // A value with the v2: prefix whose Base64 payload does not decrypt: getSession resolves null
    // and does not reject.
    preferences.edit().putString("session_v1", "v2:" + Base64.encodeToString(ByteArray(40), Base64.NO_WRAP)).commit()
    assertNull(call(auth::getSession))
  }

  @Test
  fun providerSetSessionWithoutArgumentFails() {
    val result =
        RuntimeEnvironment.getApplication()
            .contentResolver
            .call(Uri.parse("content://ru.prividor.shared-auth"), "setSession", null, null)
    assertTrue(result!!.containsKey("success"))
    assertFalse(result.getBoolean("success"))
  }
}
