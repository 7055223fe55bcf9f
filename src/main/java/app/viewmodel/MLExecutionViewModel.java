package app.viewmodel;

import android.app.Application;

import app.account.ArtResult;
import app.account.ArtWorkerResult;
import app.core.ModelLoader;
import app.favourites.StyleUsageTransaction;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrarel.pastiche.data.network.firebase.ServerFunctions;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

/**
 * Holds resultLive, which gets one ArtResult per style transfer run, whether it succeeded or
 * failed, plus stateLive.
 */
public final class MLExecutionViewModel extends AndroidViewModel {
    public final MutableLiveData<ArtResult> resultLive;
    public final MutableLiveData<ArtWorkerResult> stateLive;
    public final CompletableJob job;
    public final CoroutineScope scope;

    public MLExecutionViewModel(Application application) {
        super(application);
        this.resultLive = new MutableLiveData<>();
        this.stateLive = new MutableLiveData<>();
        CompletableJob newJob = JobKt.Job(null);
        this.job = newJob;
        // the scope's context is the job itself, so CoroutineScope adds no fresh one
        this.scope = CoroutineScopeKt.CoroutineScope(this.job);
    }

    // Runs the style transfer on the device on dispatcher; resultLive gets its ArtResult, also on
    // failure.
    public final void applyStyle(String contentImagePath, String styleImagePath, ModelLoader modelLoader, CoroutineDispatcher dispatcher, int imageSize) {
        BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new StyleTransferJob(this, modelLoader, contentImagePath, styleImagePath, imageSize, null));
    }

    // Sends both pictures to the server on dispatcher; stateLive gets the job id, or the server's
    // error message (or the failure's when the server is not reached). An artwork the server makes
    // counts as one more use of the style.
    public final void applyStyleForUser(File contentFile, File styleFile, String uid, String styleId, CoroutineDispatcher dispatcher) {
        BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
            ArtWorkerResult result;
            try {
                result = ServerFunctions.getInstance().generateArt(contentFile, styleFile, uid, styleId);
            } catch (IOException e) {
                result = new ArtWorkerResult(null, e.getMessage());
            }
            if (result.errorMessage == null || result.errorMessage.isEmpty()) {
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                firestore.runTransaction(new StyleUsageTransaction(firestore.collection("styles").document(styleId)));
            }
            stateLive.postValue(result);
            return Unit.INSTANCE;
        });
    }
}
