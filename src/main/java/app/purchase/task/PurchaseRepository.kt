/*
 * Holds the purchase status LiveData loaded through purchaseStatusDao. getInstance creates one
 * repository on the first call and returns it afterwards, so executor and database arguments
 * passed on later calls are ignored.
 */
package app.purchase.task

import androidx.lifecycle.LiveData
import app.account.PurchaseStatus
import com.dalrarel.pastiche.data.disk.db.AppDatabase
import java.util.concurrent.Executor

class PurchaseRepository private constructor(@JvmField val executor: Executor?, @JvmField val database: AppDatabase) {
    val purchases: LiveData<List<PurchaseStatus>>

    companion object {
        @Volatile
        private var instance: PurchaseRepository? = null
        fun getInstance(executor: Executor?, database: AppDatabase): PurchaseRepository {
            return instance ?: PurchaseRepository(executor, database)
            .also { instance = it }
        }
    }

    init {
        // The DAO query runs once per instance, so purchases is the same LiveData for the
        // repository's lifetime.
        purchases = database.purchaseStatusDao().load()
    }
}
