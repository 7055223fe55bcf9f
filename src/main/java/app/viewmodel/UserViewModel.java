/*
 * Tracks the signed-in Firebase user and fires userChanged whenever the current uid differs from
 * the one last stored. checkUserChanged compares the auth user with currentUser's value, then
 * posts the new user. The constructor runs it once, when the stored value is still null, so being
 * signed in already fires the event.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.SingleLiveEvent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;

public final class UserViewModel extends ViewModel {
   public final MutableLiveData<FirebaseUser> currentUser;
   public final SingleLiveEvent<Void> userChanged;

   public final void checkUserChanged() {
      FirebaseAuth auth = FirebaseAuth.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
      FirebaseUser firebaseUser = auth.getCurrentUser();
      String userId = null;
      if (firebaseUser != null) {
         userId = firebaseUser.getUid();
      }

      FirebaseUser user = currentUser.getValue();
      String previousUserId = user != null ? user.getUid() : null;
      // Two nulls compare equal, so staying signed out fires nothing, while signing in or out, or
      // switching accounts, fires the event.
      if (!Intrinsics.areEqual(userId, previousUserId)) {
         userChanged.setValue(null);
      }

      // postValue delivers later, so a second check made before delivery still compares against
      // the old user and can fire again.
      currentUser.postValue(firebaseUser);
   }

    public UserViewModel() {
       currentUser = new MutableLiveData<>();
       userChanged = new SingleLiveEvent<>();
      checkUserChanged();
   }
}
