/*
 * Logs a debug message when a delete task succeeds, picking the message by kind. The shared
 * artworkListener (kind 0) reports the artwork image, and contentListener (kind 1) reports the
 * content image.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class DeleteResultListener implements OnSuccessListener {
    public static final DeleteResultListener artworkListener = new DeleteResultListener(0);
    public static final DeleteResultListener contentListener = new DeleteResultListener(1);

    public final int kind;

    public DeleteResultListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onSuccess(Object result) {
        int i = this.kind;
        if (i == 0) {
            Log.d("ArtworksViewModel", "Artwork image deleted");
            return;
        }
        // Any other kind throws NullPointerException.
        if (i != 1) {
            throw null;
        }
        Log.d("ArtworksViewModel", "Content image deleted");
    }
}
