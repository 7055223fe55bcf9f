/*
 * Shares one loading flag, a MutableLiveData that starts without a value, through getInstance,
 * which creates the store once and returns it after that.
 */
package app.purchases.flow

import androidx.lifecycle.MutableLiveData

class LoadingStateStore private constructor() {
    @JvmField
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    companion object {
        @Volatile
        private var instance: LoadingStateStore? = null
        fun getInstance(): LoadingStateStore {
            return instance ?: LoadingStateStore()
                    .also { instance = it }
        }
    }
}
