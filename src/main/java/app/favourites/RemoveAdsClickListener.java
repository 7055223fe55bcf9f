/*
 * Preference click handler that navigates from settings to the remove-ads screen.
 */
package app.favourites;

import androidx.preference.Preference;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.fragments.SettingsFragment;

import java.util.List;

import unnamed.FragmentUtils;

public final class RemoveAdsClickListener
  implements Preference.OnPreferenceClickListener
{
  public final SettingsFragment fragment;

  public RemoveAdsClickListener(SettingsFragment fragment, List list)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference)
  {
    // No arguments: the action opens the screen as it is
    FragmentUtils.navigate(fragment, R.id.action_settings_to_remove_ads);
    // Returning true tells the preference framework the click was consumed.
    return true;
  }
}
