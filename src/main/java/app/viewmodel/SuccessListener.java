/*
 * Completion callback for a task with no result that posts true or false to the queryDone event of
 * the ArtworkViewModel it was built with, according to whether the task succeeded.
 */
package app.viewmodel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessListener<TResult> implements OnCompleteListener<Void> {
    public final ArtworkViewModel viewModel;

    @Override
    public final void onComplete(Task<Void> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        viewModel.queryDone.postValue(task.isSuccessful());
    }

    public SuccessListener(ArtworkViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
