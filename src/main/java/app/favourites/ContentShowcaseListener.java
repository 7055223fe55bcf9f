package app.favourites;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * Stores "showcase_content_intro" as true from both a and b; c changes nothing.
 */
public final class ContentShowcaseListener
  implements l.c.a.d.b
{
  public final SharedPreferences preferences;

  public ContentShowcaseListener(SharedPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void a(@Nullable l.c.a.c target)
  {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_content_intro", true);
    // apply() queues the disk write without blocking the calling thread.
    editor.apply();
  }

  @Override
  public void b() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("showcase_content_intro", true);
    editor.apply();
  }

  @Override
  public void c(@Nullable l.c.a.c target, boolean flag) {
  }
}
