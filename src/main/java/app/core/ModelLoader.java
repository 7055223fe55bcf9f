package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import e.v.c.i_2;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import t.b.a.c;

public final class ModelLoader {
    public int numThreads = 4;

    /**
     * options.a takes numThreads as read on each call. openFd throws IOException for a missing
     * asset or for one stored compressed in the package.
     */
    public final c loadModel(Context context, String modelFile) throws IOException {
        c.a options = new c.a();
        options.a = options.a = numThreads;
        AssetFileDescriptor descriptor = context.getAssets().openFd(modelFile);
        i_2.b(descriptor, "context.assets.openFd(modelFile)");
        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

        // Memory-maps the model's region of the asset file read-only.
        MappedByteBuffer retFile = new FileInputStream(fileDescriptor).getChannel()
                .map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());

        // The mapping stays valid after the descriptor is closed, because a mapped buffer does not
        // depend on its channel.
        descriptor.close();

        i_2.b(retFile, "retFile");
        return new c(retFile, options);
    }
}
