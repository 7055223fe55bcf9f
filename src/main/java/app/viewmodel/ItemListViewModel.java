/*
 * Exposes a mutable LiveData list of Filter values. The list starts unset, so getValue returns
 * null until a caller sets it.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account.Filter;

import java.util.List;

public final class ItemListViewModel extends AndroidViewModel {
    public final MutableLiveData<List<Filter>> items;

    public ItemListViewModel(Application application) {
        super(application);
        items = new MutableLiveData<>();
    }
}
