/*
 * Passes a topic and token to the owner's source subscribe call under the PurchaseListRepository
 * class lock, so it never runs at the same time as ReleaseRunnable's clear.
 */
package app.purchases.flow;

public final class StoreTokenRunnable implements Runnable {
    public final PurchaseListRepository owner;
    public final String topic;
    public final String token;

    @Override
    public final void run() {
        synchronized (PurchaseListRepository.class) {
            owner.source.subscribe(topic, token);
        }
    }

    public StoreTokenRunnable(PurchaseListRepository owner, String topic, String token) {
        this.owner = owner;
        this.topic = topic;
        this.token = token;
    }
}
