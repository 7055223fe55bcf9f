/*
 * Marks the styled intro as seen in the given SharedPreferences once its tap-target sequence ends
 * either way.
 */
package app.favourites;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/**
 * Stores "showcase_styled_intro_1033" as true when the sequence is cancelled or finished; a step changes nothing.
 */
public final class StyledShowcaseListener
  implements TapTargetSequence.Listener
{
  public final SharedPreferences preferences;

  public StyledShowcaseListener(SharedPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onSequenceCanceled(@Nullable TapTarget target) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_styled_intro_1033", true);
    // apply returns at once and writes to disk in the background.
    editor.apply();
  }

  @Override
  public void onSequenceFinish() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_styled_intro_1033", true);
    editor.apply();
  }

  @Override
  public void onSequenceStep(@Nullable TapTarget target, boolean flag) {
  }
}
