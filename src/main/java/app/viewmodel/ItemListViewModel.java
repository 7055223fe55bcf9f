package app.viewmodel;

import android.app.Application;

import app.account.Filter;

import j.q.s_2;

import java.util.List;

public final class ItemListViewModel extends j.q.a {
    public final s_2<List<Filter>> items;

    public ItemListViewModel(Application application) {
        super(application);
        // No initial list is supplied here, unlike the style lists in StylesViewModel2.
        items = new s_2<>();
    }
}
