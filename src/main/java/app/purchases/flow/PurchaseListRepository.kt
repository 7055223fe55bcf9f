/*
 * Exposes the data source's subscriptions LiveData as items. getInstance builds the repository on
 * the first call and returns that object afterwards, so the executor and source from later calls
 * are ignored.
 */
package app.purchases.flow

import androidx.lifecycle.LiveData
import app.account.PurchaseStatus
import app.sync.messaging.source.DataSource
import java.util.concurrent.Executor

class PurchaseListRepository private constructor(
        @JvmField val executor: Executor,
        @JvmField protected val source: DataSource) {

    /**
     * This is the source's own LiveData object, read once at construction, not a copy.
     */
    val items: LiveData<MutableList<PurchaseStatus>> = source.subscriptions

    companion object {
        @Volatile
        private var instance: PurchaseListRepository? = null
        fun getInstance(executor: Executor,
                        source: DataSource): PurchaseListRepository {
            return instance ?: PurchaseListRepository(executor, source)
                    .also { instance = it }
        }
    }
}
