/*
 * Clears the owner's source while holding the PurchaseListRepository class lock, the same lock
 * StoreTokenRunnable takes to subscribe.
 */
package app.purchases.flow;

public final class ReleaseRunnable implements Runnable {
    public final PurchaseListRepository owner;

    @Override
    public final void run() {
        synchronized (PurchaseListRepository.class) {
            owner.source.clear();
        }
    }

    public ReleaseRunnable(PurchaseListRepository owner) {
        this.owner = owner;
    }
}
