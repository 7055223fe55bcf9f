/*
 * Shows the image-downloaded message as a long toast through the application context;
 * MediaScanListener posts it to the main looper.
 */
package app.favourites;

import android.content.Context;
import android.widget.Toast;

import com.dalrarel.pastiche.R;

public final class DownloadToastRunnable
  implements Runnable
{
  public final Context context;

  public DownloadToastRunnable(Context context)
  {
    this.context = context;
  }

  @Override
  public final void run()
  {
    Context ctx = context;
    // 1 is Toast.LENGTH_LONG.
    Toast.makeText(ctx.getApplicationContext(), context.getString(R.string.image_downloaded), 1).show();
  }
}
