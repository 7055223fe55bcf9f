/*
 * Runs on-device style transfer as a coroutine body that MLExecutionViewModel.applyStyle hands to
 * launch. The content image is stretched to imageSize square and the style image to 256 square,
 * and both become float buffers. The predict model turns the style buffer into a 100-float array,
 * and the transfer model takes that array together with the content buffer. The transfer output
 * becomes a bitmap scaled back to the content's original size, and that result, or an error
 * placeholder, is posted to the view model's resultLive.
 */
package app.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import app.core.ModelLoader;
import app.account.ArtResult;
import app.imaging.ImageUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.tensorflow.lite.Interpreter;

@DebugMetadata(
        c = "com.dalrarel.pastiche.viewmodel.MLExecutionViewModel$runOfflineModel$1",
        f = "MLExecutionViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class StyleTransferJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Set only by create, from the scope that launch passes in; invokeSuspend never reads it.
    public CoroutineScope scope;
    public final MLExecutionViewModel viewModel;
    public final ModelLoader modelLoader;
    public final String contentImagePath;
    public final String styleImagePath;
    public final int imageSize;

    public StyleTransferJob(MLExecutionViewModel viewModel, ModelLoader modelLoader, String contentImagePath, String styleImagePath, int imageSize, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.modelLoader = modelLoader;
        this.contentImagePath = contentImagePath;
        this.styleImagePath = styleImagePath;
        this.imageSize = imageSize;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the captured arguments into a new instance bound to completion, so each launch
        // runs on its own continuation.
        StyleTransferJob styleTransferJob = new StyleTransferJob(this.viewModel, this.modelLoader, this.contentImagePath, this.styleImagePath, this.imageSize, completion);
        styleTransferJob.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) styleTransferJob;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Builds a fresh instance and runs invokeSuspend on it, so a reused instance never runs twice.
        return ((StyleTransferJob) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ArtResult job;
        // invoke passes Unit here; a failure Result handed in instead is rethrown before any work
        // starts.
        ResultKt.throwOnFailure(result);
        ModelLoader modelLoader = this.modelLoader;
        Application application = this.viewModel.getApplication();
        String contentPath = this.contentImagePath;
        String stylePath = this.styleImagePath;
        int size = this.imageSize;
        try {
            Log.i("StyleTransferMExec", "running models");
            Bitmap contentBitmap = ImageUtils.ImageOps.decodeUprightBitmap(application, new File(contentPath));
            // The original size is kept because contentBitmap is recycled before the styled output
            // is scaled back to it.
            int width = contentBitmap.getWidth();
            int height = contentBitmap.getHeight();
            Bitmap scaledContent = contentBitmap;
            // FILL stretches to size by size without keeping the aspect ratio. For example,
            // 1200×900 with size 384 becomes 384×384, scaled by 0.32 horizontally and about 0.427
            // vertically. A bitmap that is already that size is used as is.
            if (!(contentBitmap.getHeight() == size && contentBitmap.getWidth() == size)) {
                Matrix matrix = new Matrix();
                matrix.setRectToRect(new RectF(0.0f, 0.0f, contentBitmap.getWidth(), contentBitmap.getHeight()), new RectF(0.0f, 0.0f, size, size), Matrix.ScaleToFit.FILL);
                scaledContent = Bitmap.createBitmap(contentBitmap, 0, 0, contentBitmap.getWidth(), contentBitmap.getHeight(), matrix, true);
            }
            ByteBuffer contentBuffer = ImageUtils.ImageOps.toFloatBuffer(scaledContent, 0f, 255f);
            contentBitmap.recycle();
            scaledContent.recycle();
            Bitmap styleBitmap = ImageUtils.ImageOps.decodeUprightBitmap(application, new File(stylePath));
            // The style image always goes to 256 by 256 for the predict model, whatever imageSize
            // is, using the same FILL stretch.
            if (!(styleBitmap.getHeight() == 256 && styleBitmap.getWidth() == 256)) {
                Matrix matrix2 = new Matrix();
                matrix2.setRectToRect(new RectF(0.0f, 0.0f, styleBitmap.getWidth(), styleBitmap.getHeight()), new RectF(0.0f, 0.0f, 256, 256), Matrix.ScaleToFit.FILL);
                styleBitmap = Bitmap.createBitmap(styleBitmap, 0, 0, styleBitmap.getWidth(), styleBitmap.getHeight(), matrix2, true);
            }
            ByteBuffer styleBuffer = ImageUtils.ImageOps.toFloatBuffer(styleBitmap, 0f, 255f);
            styleBitmap.recycle();
            Object[] predictInputs = {styleBuffer};
            HashMap<Integer, Object> predictOutputs = new HashMap<>();
            // Output holder for the predict model, shape 1×1×1×100; each outer loop runs once. The
            // model writes into it through key 0 of predictOutputs.
            float[][][][] styleBottleneck = new float[1][][][];
            for (int i = 0; i < 1; i++) {
                float[][][] plane = new float[1][][];
                for (int j = 0; j < 1; j++) {
                    float[][] row = new float[1][];
                    for (int k = 0; k < 1; k++) {
                        row[k] = new float[100];
                    }
                    plane[j] = row;
                }
                styleBottleneck[i] = plane;
            }
            predictOutputs.put(0, styleBottleneck);
            Interpreter predictModel = modelLoader.loadModel(application, "style_predict_quantized_256.tflite");
            // the interpreter is closed afterwards, passing on any failure of the run
            Throwable predictError = null;
            // closeFinally closes the interpreter in every case. If the run threw, a failure while
            // closing is attached to that error as suppressed, and the original error is rethrown.
            try {
                predictModel.runForMultipleInputsOutputs(predictInputs, predictOutputs);
            } catch (Throwable error) {
                predictError = error;
                throw error;
            } finally {
                AutoCloseableKt.closeFinally(predictModel, predictError);
            }
            styleBuffer.clear();
            // styleBottleneck, filled by the predict run, becomes the second input here, so the
            // predict run has to come first.
            Object[] transferInputs = {contentBuffer, styleBottleneck};
            HashMap<Integer, Object> transferOutputs = new HashMap<>();
            float[][][][] styledPixels = new float[1][][][];
            for (int i = 0; i < 1; i++) {
                // Output holder of shape 1×size×size×3, one float per RGB channel of each pixel;
                // for size 384 that is 442,368 floats.
                float[][][] plane = new float[size][][];
                for (int j = 0; j < size; j++) {
                    float[][] row = new float[size][];
                    for (int k = 0; k < size; k++) {
                        row[k] = new float[3];
                    }
                    plane[j] = row;
                }
                styledPixels[i] = plane;
            }
            transferOutputs.put(0, styledPixels);
            Interpreter transferModel = modelLoader.loadModel(application, "style_transfer_quantized_dynamic.tflite");
            Throwable transferError = null;
            try {
                // The input tensor is resized to the actual content size before the run so that it
                // matches contentBuffer.
                int[] inputShape = {1, size, size, 3};
                transferModel.resizeInput(0, inputShape);
                transferModel.runForMultipleInputsOutputs(transferInputs, transferOutputs);
            } catch (Throwable error) {
                transferError = error;
                throw error;
            } finally {
                AutoCloseableKt.closeFinally(transferModel, transferError);
            }
            contentBuffer.clear();
            Bitmap styledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            int length = styledPixels[0].length;
            // The first index is the row (y) and the second the column (x). Each channel value is
            // multiplied by 255 and truncated, so 0.5 gives 127.
            for (int y = 0; y < length; y++) {
                int length2 = styledPixels[0][0].length;
                for (int x = 0; x < length2; x++) {
                    int red = (int) (255 * styledPixels[0][y][x][0]);
                    int green = (int) (255 * styledPixels[0][y][x][1]);
                    styledBitmap.setPixel(x, y, Color.rgb(red, green, (int) (styledPixels[0][y][x][2] * 255)));
                }
            }
            // Scales the square result back to the content's original width and height, for
            // example 384×384 back to 1200×900, undoing the earlier stretch.
            Bitmap finalBitmap = Bitmap.createScaledBitmap(styledBitmap, width, height, true);
            job = new ArtResult(finalBitmap, null, 2);
        } catch (Exception e2) {
            StringBuilder message = new StringBuilder("something went wrong: ");
            message.append(e2.getMessage());
            Log.d("StyleTransferMExec", message.toString());
            // On failure the result is a blank 256 by 256 bitmap paired with the exception's
            // message, which may be null.
            Bitmap ret = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);
            job = new ArtResult(ret, e2.getMessage());
        }
        // postValue delivers the result to observers on the main thread, whichever dispatcher
        // thread runs this code.
        this.viewModel.resultLive.postValue(job);
        return Unit.INSTANCE;
    }
}
