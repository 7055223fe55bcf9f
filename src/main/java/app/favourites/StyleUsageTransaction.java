/*
 * Firestore transaction body that reads a style document, adds one to every counter in its usage
 * map, and writes the whole style back within the same transaction. Firestore retries the read and
 * write together if the document changes meanwhile, so concurrent increments are not lost.
 */
package app.favourites;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.dalrarel.pastiche.data.Style;

import java.util.Iterator;
import java.util.Map;

public final class StyleUsageTransaction
<TResult> implements Transaction.Function{
    public final DocumentReference styleRef;

    public StyleUsageTransaction(DocumentReference styleRef) {
        this.styleRef = styleRef;
    }

    @Override
    public Object apply(Transaction transaction
    ) throws FirebaseFirestoreException {
        String key;

        // Firestore requires every read in a transaction to come before any write, so the get
        // comes first.
        DocumentSnapshot snapshot = transaction.get(styleRef);
        // toObject returns null for a missing document, which reaches the final throw and fails
        // the transaction.
        Style style = (Style)snapshot.toObject(Style.class);
        if (style != null) {
            // Increment every usage counter of the style
            Iterator<String> counter = style.getUsage().keySet().iterator();
            while(true) {

                if (!counter.hasNext()) {
                    break;
                }

                key = counter.next();
                Map<String, Integer> updatedUsage = style.getUsage();
                Map<String, Integer> originalUsage = style.getUsage();
                Integer existingCount = originalUsage.get(key);
                // A null count for a present key throws NullPointerException, aborting the
                // transaction with nothing written.
                if (existingCount != null) {
                    // Example: usage {a=4, b=0} becomes {a=5, b=1}.
                    int incrementedCount = existingCount + 1;
                    updatedUsage.put(key, incrementedCount);
                } else {
                    throw null;
                }
            }
            // The whole style is written back, not only the usage field.
            transaction.set(styleRef, style);
            // The returned transaction becomes the result of the transaction task.
            return transaction;
        }
        throw null;
    }
}
