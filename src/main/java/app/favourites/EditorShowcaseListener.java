package app.favourites;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

/**
 * Stores "showcase_editor_intro" as true when the sequence is cancelled or finished; a step changes nothing.
 */
public final class EditorShowcaseListener
  implements TapTargetSequence.Listener
{
  public final SharedPreferences preferences;

  public EditorShowcaseListener(SharedPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onSequenceCanceled(@Nullable TapTarget target) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_editor_intro", true);
    // apply() queues the disk write without blocking the calling thread.
    editor.apply();
  }

  @Override
  public void onSequenceFinish() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_editor_intro", true);
    editor.apply();
  }

  @Override
  public void onSequenceStep(@Nullable TapTarget target, boolean flag) {
  }
}
