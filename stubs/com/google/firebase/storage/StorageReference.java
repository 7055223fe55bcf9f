// Stand-in for Firebase Storage's StorageReference: the object is a local file. A file:// URL names it directly;
// an URL under the app server's base URL (system property pastiche.server.url) + "files/" names a file in the
// folder the server serves (system property pastiche.server.dir).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    public String getName() {
        return Uri.parse(url).getLastPathSegment();
    }

    private File file() {
        if (url.startsWith("file:")) return new File(Uri.parse(url).getPath());
        String files = System.getProperty("pastiche.server.url", "http://127.0.0.1:8765/") + "files/";
        String dir = System.getProperty("pastiche.server.dir");
        if (dir != null && url.startsWith(files)) return new File(dir, Uri.decode(url.substring(files.length())));
        return null;
    }

    public Task<Void> delete() {
        File file = file();
        if (file != null && file.isFile() && file.delete()) return Tasks.forResult(null);
        return Tasks.forException(new StorageException("Object does not exist at location: " + url, StorageException.ERROR_OBJECT_NOT_FOUND));
    }

    @Override
    public String toString() {
        return url;
    }
}
