/*
 * Called when the media scanner finishes with a downloaded image: it logs the resulting content
 * URI and, if the fragment still has a context, posts a DownloadToastRunnable to the main thread.
 */
package app.favourites;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrarel.pastiche.fragments.HomeFragment;

public final class MediaScanListener
  implements MediaScannerConnection.OnScanCompletedListener
{
  public final HomeFragment fragment;

  public MediaScanListener(HomeFragment fragment, boolean flag, String filePath)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScanCompleted(String path, Uri uri)
  {
    StringBuilder message = new StringBuilder("Image downloaded scanned into media store: ");
    message.append(uri);
    Log.d("HomeFragment", message.toString());
    Context context = fragment.getContext();
    // getContext is null once the fragment is detached; no toast is shown then.
    if (context != null)
    {
      // The scan callback may arrive off the main thread, so the toast is posted to the main
      // looper.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new DownloadToastRunnable(context));
    }
  }
}
