/*
 * LiveData observer that casts each new value to a List and passes it to
 * SettingsFragment.updateRemoveAdsPreferenceUI.
 */
package app.favourites;

import androidx.lifecycle.Observer;

import com.dalrarel.pastiche.fragments.SettingsFragment;

import java.util.List;

public final class SettingsObserver<T>
        implements Observer
{
    public final SettingsFragment fragment;

    public SettingsObserver(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value)
    {
        // A non-List value throws ClassCastException; null passes the cast unchanged.
        List list = (List) value;
        SettingsFragment.updateRemoveAdsPreferenceUI(fragment, list);
    }
}
