package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import kotlin.jvm.internal.Intrinsics;

import org.tensorflow.lite.Interpreter;

public final class ModelLoader {
    public int numThreads = 4;

    /**
     * options takes numThreads as read on each call. openFd throws IOException for a missing
     * asset or for one stored compressed in the package.
     */
    public final Interpreter loadModel(Context context, String modelFile) throws IOException {
        Interpreter.Options options = new Interpreter.Options();
        options.setNumThreads(numThreads);
        AssetFileDescriptor descriptor = context.getAssets().openFd(modelFile);
        Intrinsics.checkExpressionValueIsNotNull(descriptor, "context.assets.openFd(modelFile)");
        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

        // Memory-maps the model's region of the asset file read-only.
        MappedByteBuffer retFile = new FileInputStream(fileDescriptor).getChannel()
                .map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());

        // The mapping stays valid after the descriptor is closed, because a mapped buffer does not
        // depend on its channel.
        descriptor.close();

        Intrinsics.checkExpressionValueIsNotNull(retFile, "retFile");
        return new Interpreter(retFile, options);
    }
}
