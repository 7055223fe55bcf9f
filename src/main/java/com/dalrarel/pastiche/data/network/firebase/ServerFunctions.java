package com.dalrarel.pastiche.data.network.firebase;

import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.moshi.Moshi;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.ArtWorkerResult;
import app.account.PurchaseStatus;
import app.sync.messaging.source.DataSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import u.k0.a.MoshiConverterFactory;

/**
 * Client of the app's server (base URL: the system property pastiche.server.url). Calls block, so
 * they are made off the main thread.
 */
public final class ServerFunctions implements DataSource {

    interface Api {
        @POST("art")
        Call<ArtWorkerResult> art(@Body Map<String, String> body);

        @POST("purchases")
        Call<Map<String, Object>> registerPurchase(@Body Map<String, String> body);

        @GET("purchases")
        Call<Map<String, Object>> purchases(@Query("uid") String uid);
    }

    private final MutableLiveData<List<PurchaseStatus>> subscriptions = new MutableLiveData<>();
    private final Retrofit retrofit;
    private final Api api;

    private ServerFunctions() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("pastiche.server.url", "http://127.0.0.1:8765/"))
                .addConverterFactory(new MoshiConverterFactory(new Moshi.Builder().build(), false, false, false))
                .build();
        api = retrofit.create(Api.class);
    }

    // The shared instance lives in DataSource's companion holder.
    public static synchronized ServerFunctions getInstance() {
        if (DataSource.Companion.instance == null) {
            DataSource.Companion.instance = new ServerFunctions();
        }
        return (ServerFunctions) DataSource.Companion.instance;
    }

    /**
     * Sends both images (base64 JPEG) to the server, which makes the artwork. The answer holds the
     * job id, or the server's error message when it refused the request (HTTP 4xx).
     *
     * @throws IOException when the server cannot be reached or its answer cannot be read
     */
    public ArtWorkerResult generateArt(File content, File style, String uid, String styleId) throws IOException {
        Map<String, String> body = new HashMap<>();
        body.put("uid", uid);
        body.put("styleId", styleId);
        body.put("content", base64(content));
        body.put("style", base64(style));
        Response<ArtWorkerResult> response = api.art(body).execute();
        if (response.isSuccessful()) {
            return response.body();
        }
        return retrofit.<ArtWorkerResult>responseBodyConverter(ArtWorkerResult.class, new Annotation[0]).convert(response.errorBody());
    }

    private static String base64(File file) throws IOException {
        return Base64.encodeToString(Okio.buffer(Okio.source(file)).readByteArray(), Base64.NO_WRAP);
    }

    /**
     * Registers the purchase token of the sku (topic) for the signed-in user, then reloads the
     * user's purchase list.
     */
    @Override
    public void subscribe(String topic, String token) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("uid", user.getUid());
        body.put("sku", topic);
        body.put("purchaseToken", token);
        try {
            api.registerPurchase(body).execute();
        } catch (IOException e) {
            Log.e("ServerFunctions", "Purchase registration failed", e);
        }
        clear();
    }

    @Override
    public LiveData<List<PurchaseStatus>> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Drops the list held for the previous user and loads the signed-in user's list from the
     * server; with no user, or when the server fails, the list becomes null.
     */
    @Override
    public void clear() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        List<PurchaseStatus> list = null;
        if (user != null) {
            try {
                Response<Map<String, Object>> response = api.purchases(user.getUid()).execute();
                if (response.isSuccessful() && response.body() != null) {
                    list = PurchaseStatus.parsePurchases(response.body());
                }
            } catch (IOException e) {
                Log.e("ServerFunctions", "Purchase list failed", e);
            }
        }
        subscriptions.postValue(list);
    }
}
