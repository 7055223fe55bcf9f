/*
 * Sets up app-wide services and reports device facts when the process starts. Each property getter
 * calls a getInstance factory on every read and keeps no field of its own. Reading repository
 * reads the firestore, local, web and billing getters in turn, and those read the database,
 * executors and server functions. onCreate must assign analytics before any code reads it.
 */
package com.dalrarel.pastiche

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import app.account.UserRepository
import app.purchase.task.PurchaseRepository
import app.purchases.flow.LoadingStateStore
import app.purchases.flow.PurchaseListRepository
import com.dalrarel.pastiche.billing.BillingClientLifecycle
import com.dalrarel.pastiche.data.disk.db.AppDatabase
import com.dalrarel.pastiche.data.network.firebase.ServerFunctions

class PasticheApplication : Application() {

    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    /**
     * Built once with the application object, and the same executor is passed to both
     * localDataSource and webDataSource.
     */
    val executors: AppExecutors = AppExecutors()

    private val database: AppDatabase
        get() = AppDatabase.getDatabase(this)

    private val firestoreDataSource: LoadingStateStore
        get() = LoadingStateStore.getInstance()

    private val localDataSource: PurchaseRepository
        get() = PurchaseRepository.getInstance(executors.executor, database)

    private val serverFunctions: ServerFunctions
        get() = ServerFunctions.getInstance()

    val repository: UserRepository
        get() = UserRepository.getInstance(
            firestoreDataSource,
            localDataSource,
            webDataSource,
            billingClientLifecycle
        )

    val sharedPrefs: SharedPreferences
        get() {
            return applicationContext.getSharedPreferences(
                "main_preferences", Context
                    .MODE_PRIVATE
            )
        }

    val webDataSource: PurchaseListRepository
        get() {
            return PurchaseListRepository.getInstance(
                executors.executor,
                serverFunctions
            )
        }

    override fun onCreate() {
        super.onCreate()
        analytics = FirebaseAnalytics.getInstance(this)

        // total device memory in MB, reported to analytics
        val activityManager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // 0x100000 is 1,048,576 bytes, so integer division turns bytes into whole MB, e.g.
        // 4,294,967,296 bytes gives 4096.
        val totalRAM = memInfo.totalMem / 0x100000L
        Log.d("PasticheApplication", "Total RAM: $totalRAM")
        analytics.setUserProperty("device_total_ram", totalRAM.toString())

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        //************Mobile remote config

        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // A fetch within an hour of the last successful one uses cached values rather than the
            // network.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The returned task is not observed, so fetched values take effect only when it completes
        // on its own.
        remoteConfig.fetchAndActivate()

    }

    companion object {
        /**
         * Lets Java read it as a static member; reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var analytics: FirebaseAnalytics
    }
}
