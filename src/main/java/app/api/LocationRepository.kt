package app.api

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Kind 0 syncs the inbox and kind 1 the reminders (RecordSync.INBOX and RecordSync.REMINDERS).
 * encrypt and decrypt guard the coordinates that punches and pings keep on the phone.
 */
class LocationRepository(@JvmField val kind: Int) {

    suspend fun sync(context: Context, force: Boolean) {
        val api = ApiService(AppStorage(context))
        when (kind) {
            0 -> ReminderManager.notifyInbox(context, api.getInbox())
            1 -> ReminderManager.armReminders(context, api.getReminders(), force)
        }
    }

    companion object {
        private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("com.vallavan.leadmanagement.loc".toByteArray()), "AES")

        /** AES-GCM with a fresh 12-byte IV in front, in Base64. */
        @JvmStatic
        fun encrypt(text: String): String {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return Base64.encodeToString(cipher.iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
        }

        @JvmStatic
        fun decrypt(text: String): String {
            val bytes = Base64.decode(text, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
            return String(cipher.doFinal(bytes, 12, bytes.size - 12))
        }
    }
}
