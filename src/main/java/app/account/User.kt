/*
 * Models a user's Firestore document, with constants naming its fields; any of the three date
 * fields left null is filled with the server's time when written.
 */
package app.account

import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class User(
    val fcmTokens: List<String>? = null,
    val favStyles: List<String>? = null,
    @ServerTimestamp val lastSignIn: Date? = null,
    @ServerTimestamp val createdAt: Date? = null,
    @ServerTimestamp val updatedAt: Date? = null
){
    companion object {
        /**
         * UserRepository reads one document here per signed-in user, keyed by that user's uid.
         */
        const val COLLECTION = "users"
        const val FCM_TOKENS_KEY = "fcmTokens"
        const val FAV_STYLES_KEY = "favStyles"
        const val LAST_SIGN_IN_KEY = "lastSignIn"
        const val CREATED_AT_KEY = "createdAt"
        const val UPDATED_AT_KEY = "updatedAt"
    }
}
