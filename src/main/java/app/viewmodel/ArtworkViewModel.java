/*
 * Exposes the signed-in user's artworks as an observable list, loaded from the Firestore
 * "artworks" collection filtered on the user's uid. The list starts empty and is replaced when a
 * query made by loadUserArtworks completes on the main thread. The queryDone event is set from
 * outside, by SuccessListener, not by this class.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.SingleLiveEvent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.dalrarel.pastiche.data.Artwork;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ArtworkViewModel extends ViewModel {

  public final MutableLiveData<ArrayList<Artwork>> artworks = new MutableLiveData<>();
  public final SingleLiveEvent<Boolean> queryDone = new SingleLiveEvent<>();

  public ArtworkViewModel() {

    // Observers get an empty list rather than null before any load completes.
    artworks.setValue(new ArrayList<>());

  }

  public final void loadUserArtworks() {

    FirebaseAuth auth = FirebaseAuth.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
    FirebaseUser firebaseUser = auth.getCurrentUser();

    // With nobody signed in, no query runs and the list keeps its previous value.
    if (firebaseUser != null) {

      Query query = FirebaseFirestore.getInstance()
          .collection("artworks")
          .whereEqualTo("userId", firebaseUser.getUid());

      query.get()
          .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public final void onComplete(Task<QuerySnapshot> task) {
              Intrinsics.checkParameterIsNotNull(task, "task");
              if (task.isSuccessful()) {
                ArrayList<Artwork> artworkList = new ArrayList<>();
                QuerySnapshot snapshot2 = task.getResult();
                // A successful task with a null result posts nothing, so the old list stays.
                if (snapshot2 != null) {
                  Iterator<DocumentSnapshot> documents = snapshot2.getDocuments().iterator();

                  while(documents.hasNext()) {
                    DocumentSnapshot snapshot = documents.next();
                    // Documents that map to null are skipped rather than added.
                    Artwork artwork = snapshot.toObject(Artwork.class);
                    if (artwork != null) {
                      artworkList.add(artwork);
                    }
                  }

                  artworks.postValue(artworkList);
                }
              } else {
                // Failure also yields an empty list, so observers can't tell a failed load from a
                // user with no artworks.
                artworks.postValue(new ArrayList<>());
              }

            }
          });

    }

  }

}
