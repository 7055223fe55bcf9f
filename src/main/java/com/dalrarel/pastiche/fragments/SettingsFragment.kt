/*
 * Drives a settings screen built from a preference XML: it shows the account-linking and
 * remove-ads preferences and links an anonymous Firebase user to a Google account. Clicking the
 * link preference starts Google sign-in, onActivityResult takes the returned ID token, and
 * firebaseAuthWithGoogle links it to the current Firebase user. If that Google account already
 * belongs to another user, the nested listeners read the old user's Firestore document, sign in
 * with the Google credential and merge fcmTokens and favStyles into the signed-in user's document.
 * The old document is deleted only after that merge write succeeds. The companion object exposes
 * the private remove-ads and snackbar helpers to code outside the class.
 */
package com.dalrarel.pastiche.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import app.account.PurchaseStatus
import app.account.User
import app.favourites.RemoveAdsClickListener
import app.favourites.SettingsObserver
import app.favourites.SettingsPreferenceClickListener
import app.viewmodel.RepositoryViewModel
import app.viewmodel.UserViewModel
import de.mateware.snacky.Snacky

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Set in onViewCreated and used as the snackbar anchor, so showing the snackbar before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * This and firebaseViewModel use the same class through activityViewModels, so both resolve to
     * the same activity-scoped UserViewModel instance.
     */
    private val authenticationViewModel: UserViewModel by activityViewModels()
    private val userViewModel: RepositoryViewModel by activityViewModels()
    private val firebaseViewModel: UserViewModel by activityViewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop delivering after
        // onDestroyView and do not touch a destroyed view.
        userViewModel.styleList.observe(viewLifecycleOwner, SettingsObserver<Any>(this))
        // A null user is ignored, so the link preference keeps its XML defaults until a user is
        // emitted.
        authenticationViewModel.currentUser.observe(viewLifecycleOwner, Observer { user ->
            user?.let { updateLoginPreferenceUI(it.isAnonymous) }
        })

    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, with TAG as the screen name, so returning to this screen counts
        // as a new view.
        PasticheApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to TAG))
    }

    /**
     * With an indefinite duration the snackbar stays on screen until it is dismissed.
     */
    private fun showPurchaseAlreadyOwnedSnackbar() {
        Snacky.builder()
                .setView(rootView)
                .setText(R.string.purchase_already_owned)
                .setDuration(Snacky.LENGTH_INDEFINITE)
                .setActionText(android.R.string.ok)
                .warning()
                .show()
    }

    private fun updateLoginPreferenceUI(isAnonymous: Boolean) {
        // If the preference is missing from the hierarchy, nothing is changed.
        val loginAndSyncPreference: Preference = findPreference("link_account") ?: return

        // An anonymous user gets an enabled preference that starts linking. A linked user gets a
        // disabled preference showing the email, but only when FirebaseAuth has a current user.
        if (isAnonymous) {
            loginAndSyncPreference.isEnabled = true
            loginAndSyncPreference.title = resources.getString(R.string.link_acc_with_google)
            loginAndSyncPreference.onPreferenceClickListener = AccountLinkClickListener(loginAndSyncPreference, this, isAnonymous)
        } else {
            loginAndSyncPreference.title = resources.getString(R.string.account_linked_with_google)
            val user = FirebaseAuth.getInstance().currentUser
            user?.let {
                loginAndSyncPreference.summary = it.email
                loginAndSyncPreference.isEnabled = false
            }
        }
    }

    /**
     * A null or empty list installs RemoveAdsClickListener. Otherwise only entries with the
     * matching sku change the preference, and a list without that sku leaves it untouched. Each
     * matching entry is handled, so two owned entries show the snackbar twice.
     */
    private fun updateRemoveAdsPreferenceUI(purchases: List<PurchaseStatus>?){
        val removeAdsPreference: Preference = findPreference("remove_ads") ?: return
        if (!purchases.isNullOrEmpty()) {
            purchases.forEach { status ->
                if (status.sku == "remove_ads_08072020") {
                    if (status.isAlreadyOwned) {
                        showPurchaseAlreadyOwnedSnackbar()

                        removeAdsPreference.onPreferenceClickListener = SettingsPreferenceClickListener(this, purchases)
                    } else {
                        removeAdsPreference.title = resources.getString(R.string.ads_removed)
                        removeAdsPreference.summary = ""
                        removeAdsPreference.isEnabled = false
                    }
                }
            }
        }else{
            // Here purchases is always null or empty.
            removeAdsPreference.onPreferenceClickListener=RemoveAdsClickListener(this, purchases)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes only reach the superclass.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = task.getResult(ApiException::class.java)
                    // Only ApiException is caught, so a null account or ID token throws
                    // NullPointerException out of this method.
                    Log.d(TAG, "firebaseAuthWithGoogle:" + account!!.id)
                    firebaseAuthWithGoogle(account.idToken!!)
                } catch (e: ApiException) {
                    // Google Sign In failed, update UI appropriately
                    Log.w(TAG, "Google sign in failed", e)
                    Toast.makeText(requireContext(), R.string.google_signin_failed, Toast.LENGTH_LONG).show()
                    // The preference was disabled on click, so it is re-enabled here to allow
                    // another attempt.
                    findPreference<Preference>("link_account")?.isEnabled = true
                }

            } else{
                // A cancelled or non-OK sign-in also re-enables the preference so linking can be
                // retried.
                val loginAndSyncPreference: Preference? = findPreference("link_account")
                loginAndSyncPreference?.isEnabled = true
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        // Only the ID token is used. The access token argument is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // Requires a signed-in Firebase user, the anonymous one being linked; with none, the
        // non-null assertion throws.
        val user = FirebaseAuth.getInstance().currentUser!!
        // The listener runs on the main thread, so it can show toasts and update preferences
        // directly.
        user.linkWithCredential(credential)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, LinkCredentialListener(credential))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Listener for the onComplete() method of the task that links the account with Google credentials.
    private inner class LinkCredentialListener(private val credential: AuthCredential) : OnCompleteListener<AuthResult> {
        /**
         * On success the user is now the Google-linked account. A
         * FirebaseAuthUserCollisionException means the credential already belongs to another
         * Firebase user, which starts the merge path; any other failure only shows a toast.
         */
        override fun onComplete(task: Task<AuthResult>) {
            if (task.isSuccessful) {
                Log.d(TAG, "linkWithCredential:success")
                // The user may have left settings meanwhile: nothing to show then.
                if (!isAdded) return
                Toast.makeText(requireContext(), R.string.authentication_with_google, Toast.LENGTH_LONG).show()
                updateLoginPreferenceUI(isAnonymous = false)
            } else {
                Log.w(TAG, "linkWithCredential:failure", task.exception)

                //if user merge is necessary
                if (task.exception is FirebaseAuthUserCollisionException) {
                    // This is still the anonymous user, so its uid names the document whose data
                    // must move into the Google account's document.
                    val user = FirebaseAuth.getInstance().currentUser!!

                    val preEmailAuthUserDocRef = FirebaseFirestore.getInstance()
                            .collection("users")
                            .document(user.uid)

                    // The read happens before signInWithCredential, because signing in replaces
                    // the current user and its uid.
                    preEmailAuthUserDocRef.get().addOnCompleteListener(PrevUserFetchListener(preEmailAuthUserDocRef))
                } else {
                    if (!isAdded) return
                    Toast.makeText(requireContext(), R.string.linked_authentication_failed, Toast.LENGTH_LONG).show()
                }
            }
        }

        /**
         * Chains three steps: read the old document, sign in with the credential, then update the
         * new document. The merged source gates deletion of the old document.
         */
        private inner class PrevUserFetchListener(private val prevUserDocRef: DocumentReference) : OnCompleteListener<DocumentSnapshot> {
            /** Completed by UpdateListener once the merge is written; the previous document is deleted only then. */
            private val merged = TaskCompletionSource<Void>()

            override fun onComplete(getPrevUserTask: Task<DocumentSnapshot>) {
                // A failed read has nothing to merge.
                if (!getPrevUserTask.isSuccessful) {
                    if (isAdded) Toast.makeText(requireContext(), R.string.linked_authentication_failed, Toast.LENGTH_LONG).show()
                    return
                }
                val prevUserDocumentSnapshot: DocumentSnapshot? = getPrevUserTask.result
                // A null snapshot does nothing. toObject returns null for a missing document, so
                // the assertion throws when the old user has no document.
                prevUserDocumentSnapshot?.let { documentSnapshot ->
                    val prevUser = documentSnapshot.toObject(User::class.java)!!

                    //deleting previous user document
                    merged.task.onSuccessTask { prevUserDocRef.delete() }.addOnCompleteListener(DeleteUserListener)

                    // After this sign-in, FirebaseAuth's current user is the account that already
                    // owned the Google credential.
                    FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(MergeAccountsListener(prevUser))
                }
            }

            private inner class MergeAccountsListener(private val prevUser: User) : OnCompleteListener<AuthResult> {
                override fun onComplete(signInTask: Task<AuthResult>) {
                    if (signInTask.isSuccessful) {
                        val currentUser = signInTask.result.user!!

                        // updatedAt is always written. arrayUnion adds only values not already
                        // present: existing favStyles [a, b] merged with old [b, c] becomes [a, b,
                        // c].
                        val updateMap = mutableMapOf<String, Any>("updatedAt" to FieldValue.serverTimestamp())
                        prevUser.fcmTokens?.let { fcmTokens -> updateMap["fcmTokens"] = FieldValue.arrayUnion(*fcmTokens.toTypedArray()) }
                        prevUser.favStyles?.let { favStyles -> updateMap["favStyles"] = FieldValue.arrayUnion(*favStyles.toTypedArray()) }

                        // update() fails when the target document does not exist. In that case
                        // merged is never completed and the old document is kept.
                        FirebaseFirestore.getInstance()
                                .collection("users")
                                .document(currentUser.uid)
                                .update(updateMap)
                                .addOnCompleteListener(UpdateListener())

                    } else {
                        if (!isAdded) return
                        Toast.makeText(requireContext(), R.string.linked_authentication_failed, Toast.LENGTH_LONG).show()
                    }
                }

                private inner class UpdateListener : OnCompleteListener<Void> {
                    override fun onComplete(updateTask: Task<Void>) {
                        if (updateTask.isSuccessful) {
                            // Completed before the isAdded check, so the old document is still
                            // deleted if the user has left the screen. A TaskCompletionSource can
                            // be set only once, and this is the only place it is set.
                            merged.setResult(null)
                            Log.d(TAG, "Accounts merged successfully")
                            if (!isAdded) return
                            // Runs on the main thread, the default for Task listeners, which
                            // setting LiveData.value requires.
                            firebaseViewModel.userChanged.value = null
                            updateLoginPreferenceUI(false)
                        } else {
                            Log.e(TAG, "Error merging accounts")
                            if (!isAdded) return
                            Toast.makeText(requireContext(), R.string.linked_authentication_failed, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the preference at once so a second tap cannot launch a second sign-in before the
     * result arrives.
     */
    private inner class AccountLinkClickListener(private val loginAndSyncPreference: Preference, private val fragment: SettingsFragment, isAnonymous: Boolean) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            // Configure Google Sign In
            loginAndSyncPreference.isEnabled = false
            // requestIdToken with the web client ID is what makes account.idToken available for
            // the Firebase credential.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(fragment.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()

            val googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)

            // The result returns to this fragment's onActivityResult under RC_SIGN_IN.
            fragment.startActivityForResult(googleSignInClient.signInIntent, RC_SIGN_IN)
            return true
        }
    }

    /**
     * Fires only after merged succeeds and the delete finishes, because onSuccessTask runs the
     * delete only on success and merged is never failed. It only logs the outcome.
     */
    private object DeleteUserListener : OnCompleteListener<Void> {
        override fun onComplete(deleteTask: Task<Void>) {
            if (deleteTask.isSuccessful) {
                Log.d(TAG, "Previous user deleted from Firestore")
            } else {
                Log.d(TAG, "Previous user was not deleted from Firestore")
            }
        }
    }

    companion object {
        private const val TAG = "SettingsFragment"
        /**
         * Request code that ties the sign-in intent to its result in onActivityResult.
         */
        private const val RC_SIGN_IN = 40

        /**
         * Static entry points that forward to the private instance methods for callers outside
         * this class.
         */
        @JvmStatic
        fun updateRemoveAdsPreferenceUI(fragment: SettingsFragment, purchases: List<PurchaseStatus>?) = fragment.updateRemoveAdsPreferenceUI(purchases)

        @JvmStatic
        fun invokeShowPurchaseAlreadyOwnedSnackbar(fragment: SettingsFragment) = fragment.showPurchaseAlreadyOwnedSnackbar()
    }
}
