// Stand-in for the device's Android keystore, which Robolectric lacks: a JCA provider named "AndroidKeyStore"
// whose KeyStore holds software AES keys by alias, made by its KeyGenerator from a KeyGenParameterSpec.
// The Robolectric run installs it, as the device's runtime installs its keystore.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Software stand-in for the Android keystore") {
  init {
    put("KeyStore.AndroidKeyStore", Store::class.java.name)
    put("KeyGenerator.AES", AesGenerator::class.java.name)
  }

  class Store : KeyStoreSpi() {
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}

    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]

    override fun engineContainsAlias(alias: String) = alias in keys

    override fun engineIsKeyEntry(alias: String) = alias in keys

    override fun engineDeleteEntry(alias: String) {
      keys.remove(alias)
    }

    override fun engineAliases() = Collections.enumeration(keys.keys)

    override fun engineSize() = keys.size

    override fun engineIsCertificateEntry(alias: String) = false

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificateAlias(cert: Certificate): String? = null

    override fun engineGetCreationDate(alias: String): Date? = null

    /**
     * Importing a key throws in this stub, whereas the device keystore accepts imported keys.
     */
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
        throw UnsupportedOperationException()

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
        throw UnsupportedOperationException()

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()

    override fun engineStore(stream: OutputStream, password: CharArray?) = throw UnsupportedOperationException()
  }

  class AesGenerator : KeyGeneratorSpi() {
    private lateinit var spec: KeyGenParameterSpec

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as KeyGenParameterSpec
    }

    override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

    override fun engineInit(keysize: Int, random: SecureRandom?) =
        throw UnsupportedOperationException("needs a KeyGenParameterSpec")

    /**
     * The spec's purposes, block modes and paddings are ignored here, whereas the device keystore
     * enforces them when the key is used.
     */
    override fun engineGenerateKey(): SecretKey =
        KeyGenerator.getInstance("AES", "SunJCE")
            .apply { init(if (spec.keySize > 0) spec.keySize else 128) }
            .generateKey()
            .also { keys[spec.keystoreAlias] = it }
  }

  companion object {
    /**
     * Keys sit in one static map that every Store shares and that is lost when the JVM exits,
     * whereas the device keystore keeps keys per app across runs.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, SecretKey>())
  }
}
