package com.dalrarel.pastiche

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.FcmTokenListener
import app.viewmodel.RepositoryViewModel
import app.viewmodel.UserViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId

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
        // Sign-in, sign-out or a switch of account fires userChanged; a signed-in user gets the
        // device token written to its document.
        authStateListener = FirebaseAuth.AuthStateListener { auth ->
            userViewModel.checkUserChanged()
            if (auth.currentUser != null) {
                FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FcmTokenListener(repositoryViewModel))
            }
        }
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
