/*
 * Holds the state for picking a style and preparing a picture. The constructor sets the flag
 * defaults, reads a remote config switch and starts loadStyles, which fetches up to 15 style
 * documents from Firestore, shuffles them and puts an extra "more styles" entry in front.
 * resizeImage decodes the given file, scales it down when a side exceeds 1920 pixels, rewrites it
 * as JPEG, then publishes the file together with a new random id. The flags are only given their
 * start values here and are changed by other code.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.imaging.ImageUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StylesViewModel extends AndroidViewModel {
        public final MutableLiveData<List<Style>> styles;
        public final MutableLiveData<File> resizedImage;
        public final MutableLiveData<String> imageId;
        public final MutableLiveData<Boolean> isLoading;
        public final MutableLiveData<Boolean> isFirstLoad;
        public final MutableLiveData<Boolean> isSaveEnabled;
        public final MutableLiveData<Boolean> isProcessing;
        public final MutableLiveData<Boolean> isDeviceModeEnabled;
        // Set to true by the picture editor once it has saved the edited picture.
        public final MutableLiveData<Boolean> onPictureAdded;

        public StylesViewModel(Application application) {

            super(application);

            Intrinsics.checkParameterIsNotNull(application, "application");

            styles = new MutableLiveData<>();
            resizedImage = new MutableLiveData<>();
            imageId = new MutableLiveData<>();
            isLoading = new MutableLiveData<>();
            isFirstLoad = new MutableLiveData<>();
            isSaveEnabled = new MutableLiveData<>();
            isProcessing = new MutableLiveData<>();
            isDeviceModeEnabled = new MutableLiveData<>();
            onPictureAdded = new MutableLiveData<>();

            // setValue must run on the main thread, so this view model has to be created there.
            isFirstLoad.setValue(true);
            isLoading.setValue(false);
            isSaveEnabled.setValue(true);
            isProcessing.setValue(false);
            // Styling runs on the device when the remote config says so, else on the server.
            isDeviceModeEnabled.setValue(FirebaseRemoteConfig.getInstance().getBoolean("device_mode_enabled"));

            Context context = application.getApplicationContext();

            Intrinsics.checkExpressionValueIsNotNull(context, "application.applicationContext");

            // The application context is passed so the callback's string lookup doesn't hold on to
            // an Activity.
            loadStyles(context);

        }

        public final void loadStyles(final Context context) {

            Intrinsics.checkParameterIsNotNull(context, "context");

            Query baseQuery = FirebaseFirestore.getInstance().collection("styles");
            // Ordering by usage.week descending with a limit of 15 chooses which styles are
            // fetched. The shuffle below then discards that order; with 20 documents, the 15 with
            // the highest usage.week are kept and shown in random order.
            Query query = baseQuery.orderBy("usage.week", Query.Direction.DESCENDING);

            Query limitedQuery = query.limit(15L);

            limitedQuery.get()
                    .addOnCompleteListener(
                            TaskExecutors.MAIN_THREAD,
                            new OnCompleteListener<QuerySnapshot>() {

                                @Override
                                public final void onComplete(Task<QuerySnapshot> stylesTask) {

                                    Intrinsics.checkParameterIsNotNull(stylesTask, "stylesTask");

                                    if (stylesTask.isSuccessful()) {

                                        List<Style> styleList = new ArrayList<>();

                                        QuerySnapshot querySnapshot = stylesTask.getResult();

                                        if (querySnapshot != null) {

                                            Iterator<DocumentSnapshot> documents = querySnapshot.getDocuments().iterator();

                                            while (documents.hasNext()) {

                                                DocumentSnapshot result = documents.next();
                                                Style style = result.toObject(Style.class);

                                                if (style != null) {
                                                    styleList.add(style);
                                                }
                                            }
                                        }

                                        Collections.shuffle(styleList);
                                        // Leading entry that stands for "more styles"
                                        styleList.add(0, new Style("-1", null, null, null, context.getResources().getString(R.string.more_styles), "", null, null, false, null, null, null, null, 7886, null));
                                        // With 15 fetched styles the posted list holds 16 entries,
                                        // the one with id "-1" first.
                                        styles.postValue(styleList);
                                    } else {
                                        // On failure observers get an empty, unmodifiable list
                                        // with no leading entry, so code that reads index 0 must
                                        // handle an empty list.
                                        styles.postValue(CollectionsKt.emptyList());
                                    }

                                }
                            }
                    );
        }

        /**
         * Runs synchronously on the caller's thread, including the decode and the JPEG write, and
         * it ends with setValue, so it must be called on the main thread.
         */
        public final void resizeImage(File file) {

            Intrinsics.checkParameterIsNotNull(file, "file");

            MutableLiveData<File> resizedImageLiveData = resizedImage;

            ImageUtils.ImageOps helpers = ImageUtils.ImageOps;

            Application application = getApplication();

            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication()");

            Intrinsics.checkParameterIsNotNull(application, "context");
            Intrinsics.checkParameterIsNotNull(file, "file");

            Bitmap bitmap = helpers.decodeUprightBitmap(application, file);
            int maxWidth = 1920;
            int maxHeight = 1920;
            int targetWidth = bitmap.getWidth();
            int targetHeight = bitmap.getHeight();
            boolean resizeWidth = false;
            boolean resizeHeight = false;

            // Width is checked first, so a tall image wider than 1920 gets the landscape box.
            // Example: 3000x4000 has aspect 0.75 and 1920/1080 = 1.78 > 0.75, so the height limits
            // it and it becomes 810x1080.
            if (bitmap.getWidth() > maxWidth) {

                targetWidth = 1920;
                targetHeight = 1080;
                resizeWidth = true;
            } else if (bitmap.getHeight() > maxHeight) {

                // Example: 1000x3000 has aspect 0.333 and 1080/1920 = 0.5625 > 0.333, so the width
                // becomes (int)(1920 × 0.333) = 640 and the result is 640x1920.
                targetWidth = 1080;
                targetHeight = 1920;
                resizeHeight = true;
            }

            // An image within 1920 on both sides is left alone, and its file is not rewritten.
            boolean shouldResize = resizeWidth || resizeHeight;

            if (shouldResize) {
                Intrinsics.checkParameterIsNotNull(bitmap, "bitmapIn");

                int finalWidth = targetWidth;
                int finalHeight = targetHeight;
                // Scale into the target box while keeping the bitmap's aspect ratio
                if (finalWidth > 0 && finalHeight > 0) {
                    float aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    // A box relatively wider than the image leaves height as the limit, so height
                    // is kept and width shrinks; otherwise width is kept. Example: 4000x3000 in
                    // 1920x1080 becomes 1440x1080.
                    if ((float) finalWidth / finalHeight > aspect) {
                        finalWidth = (int) ((float) finalHeight * aspect);
                    } else {
                        finalHeight = (int) ((float) finalWidth / aspect);
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
                    Intrinsics.checkExpressionValueIsNotNull(bitmap, "Bitmap.createScaledBitma…Width, finalHeight, true)");
                }

                // The scaled JPEG overwrites the input file in place, replacing the caller's
                // original.
                helpers.saveJpeg(bitmap, file);
                bitmap.recycle();
            }

            // The file is published whether it was resized or not, and each call gets a fresh
            // UUID, so repeated calls on the same file still count as distinct images.
            resizedImageLiveData.setValue(file);
            imageId.setValue(UUID.randomUUID().toString());

        }

    }
