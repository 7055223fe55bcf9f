/*
 * Preference click handler that shows the purchase-already-owned snackbar through the settings
 * fragment.
 */
package app.favourites;

import androidx.preference.Preference;

import com.dalrarel.pastiche.fragments.SettingsFragment;

import java.util.List;

public final class SettingsPreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  public final SettingsFragment fragment;

  public SettingsPreferenceClickListener(SettingsFragment fragment, List list)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    SettingsFragment.invokeShowPurchaseAlreadyOwnedSnackbar(fragment);
    // Returning true consumes the click, so the preference's default action does not also run.
    return true;
  }
}
