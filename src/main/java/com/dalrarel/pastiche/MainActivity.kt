package com.dalrarel.pastiche

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.RepositoryViewModel
import app.viewmodel.UserViewModel
import com.google.firebase.auth.FirebaseAuth

/**
 * Hosts the screens' navigation graph, keeps a user signed in (anonymously when there is none) and
 * ties the billing client to its lifecycle.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var authStateListener: FirebaseAuth.AuthStateListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        lifecycle.addObserver((application as PasticheApplication).billingClientLifecycle)

        val userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        val repositoryViewModel = ViewModelProvider(this).get(RepositoryViewModel::class.java)
        // Sign-in, sign-out or a switch of account fires userChanged, which reloads what depends on
        // the user: the device token in its document and the server's purchase list, and registers
        // Play's purchases for the new user.
        val purchases = (application as PasticheApplication).billingClientLifecycle.purchases
        authStateListener = FirebaseAuth.AuthStateListener { userViewModel.checkUserChanged() }
        userViewModel.userChanged.observe(this) {
            repositoryViewModel.userChanged()
            purchases.value?.let { repositoryViewModel.registerPurchases(it) }
        }
        // Each purchase Play reports is registered with the server for the signed-in user.
        purchases.observe(this) { repositoryViewModel.registerPurchases(it) }
        val auth = FirebaseAuth.getInstance()
        auth.addAuthStateListener(authStateListener)
        if (auth.currentUser == null) {
            auth.signInAnonymously()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener)
    }
}
