package app.account;

import kotlin.jvm.internal.Intrinsics;

import app.purchase.task.PurchaseReplaceTask;
import app.purchase.task.PurchaseRepository;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PurchasesObserver implements Observer<Object> {
    public final UserRepository viewModel;

    /**
     * Acts only when the merged list has a value and updateSelection reports a change. That list then
     * replaces the stored purchases through localSource's executor.
     */
    @Override
    public void onChanged(Object obj) {
        List<PurchaseStatus> list = viewModel.mergedLiveData.getValue();

        if (list != null) {
            boolean updatedSelection = viewModel.updateSelection(list, (List)obj);
            if(updatedSelection){
                PurchaseRepository localSource = viewModel.localSource;
                if (localSource == null) {
                    // throw null raises a NullPointerException.
                    throw null;
                }
                Intrinsics.checkParameterIsNotNull(list, "purchases");
                localSource.executor.execute(new PurchaseReplaceTask(localSource, list));
            }
        }

    }

    public PurchasesObserver(UserRepository viewModel) {
        this.viewModel = viewModel;
    }
}
