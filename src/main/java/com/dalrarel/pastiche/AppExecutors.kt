package com.dalrarel.pastiche

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The application's background executors: executor runs one task at a time (style transfer and
 * the purchase data sources), fast is a pool for short jobs such as a GrabCut selection.
 */
class AppExecutors {
    val executor: Executor = Executors.newSingleThreadExecutor()
    val fast: Executor = Executors.newCachedThreadPool()
}
