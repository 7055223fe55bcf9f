/*
 * Keeps two LiveData lists of Style objects read from the Firestore "styles" collection: all
 * styles, and the signed-in user's favourites. The constructor seeds both lists empty and then
 * starts loadStyles. loadStyles shuffles all styles and, for a signed-in user, reads the user's
 * document to flag and collect the favourites. loadStylesByTimeFrame reloads allStyles sorted by a
 * usage count and flags the styles found in the current favStyles. Every Firestore callback here
 * is registered on the main thread.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.dalrarel.pastiche.data.Style;

import app.account.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StylesViewModel2 extends ViewModel {
    public final MutableLiveData<ArrayList<Style>> allStyles;
    public final MutableLiveData<ArrayList<Style>> favStyles;

    public StylesViewModel2() {
        allStyles = new MutableLiveData<>();
        favStyles = new MutableLiveData<>();
        // Both lists are seeded empty. loadStylesByTimeFrame reads favStyles.getValue() and calls
        // contains on it.
        allStyles.setValue(new ArrayList<>());
        favStyles.setValue(new ArrayList<>());
        this.loadStyles();
    }

    public final void loadStyles() {
        FirebaseFirestore.getInstance().collection("styles").get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public final void onComplete(Task<QuerySnapshot> stylesTask) {
                if (stylesTask.isSuccessful()) {
                    ArrayList<Style> styleList = new ArrayList<>();
                    QuerySnapshot stylesSnap = stylesTask.getResult();
                    if (stylesSnap != null) {
                        for (DocumentSnapshot styleDoc : stylesSnap.getDocuments()) {
                            Style style = styleDoc.toObject(Style.class);
                            if (style != null) {
                                styleList.add(style);
                            }
                        }
                    }
                    // The order is random on each load, so allStyles has no stable order from this
                    // method.
                    Collections.shuffle(styleList);
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    // With no signed-in user, favStyles keeps what it held before, which is the
                    // empty seed on the first load.
                    if (firebaseUser != null) {
                        CollectionReference usersCollection = FirebaseFirestore.getInstance().collection("users");
                        usersCollection.document(firebaseUser.getUid()).get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {

                            @Override
                            public final void onComplete(Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    ArrayList<Style> favStyleList = new ArrayList<>();
                                    DocumentSnapshot userDoc = task.getResult();
                                    User userTyped;
                                    List<String> favStyles;
                                    if (userDoc != null && (userTyped = userDoc.toObject(User.class)) != null && (favStyles = userTyped.getFavStyles()) != null) {
                                        for (String customId : favStyles) {
                                            // A Style built from the id alone, with every other
                                            // field empty, is the probe for indexOf. Whether a
                                            // style is found therefore depends on how Style.equals
                                            // compares it with this probe.
                                            Style fav = new Style(customId, null, null, null, null, null, null, null, false, null, null, null, null, 8190, null);
                                            int pos = styleList.indexOf(fav);
                                            // skip favourites that are no longer among the styles
                                            if (pos < 0) {
                                                continue;
                                            }
                                            Style mutablePos = styleList.get(pos);
                                            mutablePos.setFav(true);
                                            favStyleList.add(mutablePos);
                                            styleList.get(pos).setFav(true);
                                        }
                                    }
                                    // Only favourites found in styleList are posted, in the order
                                    // of the ids in the user's document. A missing document, user
                                    // object or list gives an empty list.
                                    StylesViewModel2.this.favStyles.postValue(favStyleList);
                                } else {
                                    // A failed user lookup clears the favourites.
                                    StylesViewModel2.this.favStyles.postValue(new ArrayList<>());
                                }
                            }
                        });
                    }
                    // allStyles is posted before the user document arrives. The favourite flags
                    // are set later on these same Style objects, without a new post to allStyles.
                    allStyles.postValue(styleList);
                } else {
                    // A failed styles query posts an empty list rather than keeping the previous
                    // one.
                    allStyles.postValue(new ArrayList<>());
                }
            }
        });
    }

    public final void loadStylesByTimeFrame(String timeFrame) {
        String usageTimeFrame;
        // Maps the time frame to the usage field used for sorting. "day" and any unrecognised
        // string both use usage.day; for example, "week" sorts by usage.week. A null timeFrame
        // throws NullPointerException in the string switch.
        switch (timeFrame) {
            case "allTime":
                usageTimeFrame = "usage.allTime";
                break;
            case "year":
                usageTimeFrame = "usage.year";
                break;
            case "month":
                usageTimeFrame = "usage.month";
                break;
            case "week":
                usageTimeFrame = "usage.week";
                break;
            case "day":
            default:
                usageTimeFrame = "usage.day";
        }
        // Sorted highest usage first; Firestore leaves out documents that lack the ordered field.
        FirebaseFirestore.getInstance().collection("styles").orderBy(usageTimeFrame, Query.Direction.DESCENDING).get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {

            @Override
            public final void onComplete(Task<QuerySnapshot> stylesTask) {
                if (stylesTask.isSuccessful()) {
                    ArrayList<Style> styleList = new ArrayList<>();
                    QuerySnapshot tTask = stylesTask.getResult();
                    if (tTask != null) {
                        for (DocumentSnapshot styleDoc : tTask.getDocuments()) {
                            Style style = styleDoc.toObject(Style.class);
                            if (style != null) {
                                // Flags come from favStyles as it stands now, matched through
                                // Style.equals. These are new Style objects, so flags set by
                                // loadStyles do not carry over. Until loadStyles has posted
                                // favourites, the list is empty and nothing is flagged.
                                if (favStyles.getValue().contains(style)) {
                                    style.setFav(true);
                                }
                                styleList.add(style);
                            }
                        }
                    }
                    // Replaces allStyles without shuffling; favStyles is left unchanged.
                    allStyles.postValue(styleList);
                } else {
                    allStyles.postValue(new ArrayList<>());
                }
            }
        });
    }
}
