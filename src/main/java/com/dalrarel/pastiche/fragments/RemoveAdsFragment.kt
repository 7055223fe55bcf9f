/*
 * Drives the remove-ads screen: closing, postponing, opting out of reminders, buying, and linking
 * a Google account for anonymous users. A buy tap asks the shared BillingViewModel to start a
 * purchase. The view model then emits billing flow params on billingFlow, which this fragment
 * passes with the activity to the application's billing client lifecycle. The account hint starts
 * Google sign-in for a result, and onActivityResult turns the returned account into a Firebase
 * credential linked to the current user. setLoading locks the buy and hint buttons while sign-in
 * runs, and this fragment clears it again when sign-in is cancelled or throws ApiException.
 */
package com.dalrarel.pastiche.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.viewmodel.BillingViewModel
import app.viewmodel.UserViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentRemoveAdsBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import de.mateware.snacky.Snacky

/**
 * Offers the remove-ads purchase. An anonymous user is shown a hint to link a Google account
 * first, so the purchase is kept with that account.
 */
class RemoveAdsFragment : Fragment(R.layout.fragment_remove_ads) {

    val binding by viewBinding(FragmentRemoveAdsBinding::bind)
    /**
     * Lazy, so the NavController is looked up at the first click, when the fragment already sits
     * in its nav host.
     */
    val navController by lazy { NavHostFragment.findNavController(this) }
    /**
     * Activity-scoped, so user and billing state are shared with the other fragments of the
     * activity and outlive this screen.
     */
    val userViewModel: UserViewModel by activityViewModels()
    private val billingViewModel: BillingViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { navController.navigateUp() }
        binding.rememberLater.setOnClickListener { navController.navigateUp() }
        // Writes the opt-out flag with apply(), which saves in the background, so navigating up
        // right after does not wait on storage.
        binding.doNotRememberLater.setOnClickListener {
            (requireActivity().application as PasticheApplication).sharedPrefs.edit()
                    .putBoolean(DO_NOT_REMEMBER_KEY, true).apply()
            navController.navigateUp()
        }
        // No loading state is set here: the result comes back through the billingFlow and
        // purchaseMessage observers below.
        binding.buyButton.setOnClickListener { billingViewModel.startRemoveAdsPurchase() }
        binding.selectGoogleAccHint.setOnClickListener {
            // Set before sign-in opens so the buttons cannot start a second flow; it is cleared in
            // onActivityResult on cancel or ApiException.
            setLoading(true)
            // Requesting the ID token with the web client id is what lets account.idToken be read
            // in onActivityResult, where the credential is built from it.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            startActivityForResult(GoogleSignIn.getClient(requireActivity(), gso).signInIntent, RC_SIGN_IN)
        }

        // The hint shows only for a non-null anonymous user; a null user or a signed-in account
        // hides it.
        userViewModel.currentUser.observe(viewLifecycleOwner, Observer { user ->
            binding.selectGoogleAccHint.visibility = if (user?.isAnonymous == true) View.VISIBLE else View.GONE
        })
        // Each emitted params value launches the Play billing flow on the current activity.
        billingViewModel.billingFlow.observe(viewLifecycleOwner, Observer { params ->
            (requireActivity().application as PasticheApplication).billingClientLifecycle.launchBillingFlow(requireActivity(), params)
        })
        // Any emission shows the same "already owned" warning; the emitted value itself is not
        // read.
        billingViewModel.purchaseMessage.observe(viewLifecycleOwner, Observer {
            Snacky.builder()
                    .setView(binding.root)
                    .setText(R.string.purchase_already_owned)
                    .setDuration(Snacky.LENGTH_LONG)
                    .warning()
                    .show()
        })
    }

    fun setLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.buyButton.isEnabled = !loading
        binding.selectGoogleAccHint.isEnabled = !loading
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests reach this fragment too and are ignored.
        if (requestCode != RC_SIGN_IN) return
        if (resultCode != Activity.RESULT_OK) {
            setLoading(false)
            return
        }
        try {
            // getResult throws ApiException when sign-in failed, which the catch below reports;
            // the result is asserted non-null.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!
            // Links the Google credential to the anonymous user; LinkCredentialListener merges on
            // a collision.
            val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)
            // Assumes a user is already signed in, anonymously in the case the hint covers; the
            // link result is delivered on the main thread.
            FirebaseAuth.getInstance().currentUser!!.linkWithCredential(credential)
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, LinkCredentialListener(this, credential))
        } catch (e: ApiException) {
            Log.w("RemoveAdsFragment", "Google sign in failed", e)
            Snacky.builder()
                    .setView(binding.root)
                    .setText(R.string.google_signin_failed)
                    .setDuration(Snacky.LENGTH_LONG)
                    .error()
                    .show()
            setLoading(false)
        }
    }

    companion object {
        /** Set by "do not remember"; the offer is then not shown again on its own. */
        const val DO_NOT_REMEMBER_KEY = "remove_ads_do_not_remember"
        /**
         * Tags the sign-in request so onActivityResult can tell its result apart.
         */
        private const val RC_SIGN_IN = 41
    }
}
