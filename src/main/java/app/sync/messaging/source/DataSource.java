/*
 * Declares the subscribe, clear and subscription-list operations, with a companion whose volatile
 * instance field lets one shared implementation be published and read across threads.
 */
package app.sync.messaging.source;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.account.PurchaseStatus;

/**
 * Data source interface; its companion holds a shared instance.
 */
public interface DataSource {
    Companion COMPANION = Companion.holder;

    void subscribe(String topic, String token);
    LiveData<List<PurchaseStatus>> getSubscriptions();
    void clear();

    final class Companion {
        public static volatile DataSource instance;
        public static final Companion holder = new Companion();
    }
}
