/*
 * Builds and caches the Retrofit services for the backend: an open API that sends no credentials,
 * and a restricted API whose header interceptor carries the account's bearer token. Callers get
 * the restricted API directly from getRestrictedApi, or asynchronously through
 * requestRestrictedApi or createRestrictedSingle, which queue callbacks in pendingCallbacks and
 * use the fetching flag so that one account lookup runs at a time while AccountLoadCallback drains
 * the queue. reset cancels the restricted client's calls and drops that client so the next request
 * rebuilds it. One process-wide instance is created lazily with double-checked locking on the
 * class.
 */
package app.api.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.boards.AccountStore;
import app.image.AppUtils;
import app.listeners.TaggedContextWrapper;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import sandbox.art.sandbox.api.SandboxOpenAPI;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.api.exceptions.SandboxApiNoInternetException;
import sandbox.art.sandbox.repositories.entities.Account;

public class ApiClient {
    /**
     * Volatile so that the unlocked first read in getInstance never sees a partly constructed
     * client.
     */
    @SuppressLint("StaticFieldLeak")
    volatile public static ApiClient instance;
    public final Context appContext;
    /**
     * True while an account lookup is running; requestRestrictedApi sets it and
     * AccountLoadCallback clears it.
     */
    public final AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Exists only after getRestrictedApi has built the restricted client; until then setAccount
     * has no effect and getAccount returns null.
     */
    public HeaderInterceptor headerInterceptor;
    public OkHttpClient okHttpClient;
    public volatile SandboxRestrictedAPI restrictedApi;
    public volatile SandboxOpenAPI openApi;
    /**
     * Callbacks waiting for the restricted API; reset empties it without calling them.
     */
    public final ConcurrentLinkedQueue<ApiCallback<SandboxRestrictedAPI>> pendingCallbacks =
            new ConcurrentLinkedQueue<>();
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();

    public ApiClient(Context context) {
        this.appContext = context;
    }

    public static ApiClient getInstance(Context context) {
        ApiClient client = instance;
        if (client == null) {
            synchronized (ApiClient.class) {
                client = instance;
                if (client == null) {
                    // The application context is stored, so the context of whichever caller
                    // arrives first only matters for reaching it.
                    client = new ApiClient(context.getApplicationContext());
                    instance = client;
                }
            }
        }
        return client;
    }

    /**
     * Only the restricted client is held here, so calls made through the open API are not
     * cancelled.
     */
    public synchronized void cancelRequests() {
        OkHttpClient client = this.okHttpClient;
        if (client != null) {
            client.dispatcher().cancelAll();
        }

    }

    public synchronized void setAccount(Account acc) {
        HeaderInterceptor interceptor = this.headerInterceptor;
        if (interceptor != null) {
            // Swapping the account on the live interceptor makes the next requests carry the new
            // bearer without rebuilding the client.
            interceptor.account = acc;
        }
    }

    /**
     * Application interceptors run in the order added: ResponseStatusInterceptor sees the final
     * response, TimeoutInterceptor starts from the 10000 ms defaults set above, and the
     * connectivity check runs last, just before the network.
     */
    public final OkHttpClient buildClient(Interceptor interceptor) {
        return (new OkHttpClient.Builder())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(ResponseStatusInterceptor.INSTANCE)
                .addInterceptor(new ApiClient.TimeoutInterceptor())
                .addInterceptor(interceptor)
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new ApiClient.NoInternetInterceptor(appContext))
                .build();
    }

    /**
     * Nothing happens until subscription; each subscriber triggers its own requestRestrictedApi
     * call.
     */
    public Single<SandboxRestrictedAPI> createRestrictedSingle() {
        ApiCreateSubscriber subscriber = new ApiCreateSubscriber(this);
        return Single.create(subscriber);
    }

    public synchronized Account getAccount() {
        Account account;
        if (this.headerInterceptor != null) {
            account = this.headerInterceptor.account;
        } else {
            account = null;
        }

        return account;
    }

    public synchronized SandboxOpenAPI getOpenApi() {
        if (openApi == null) {
            // A null account means this client never sends an Authorization header.
            OkHttpClient okHttpClient = buildClient(new ApiClient.HeaderInterceptor(appContext, null));
            openApi = this.createService(okHttpClient, SandboxOpenAPI.class);
        }

        return openApi;
    }

    public synchronized SandboxRestrictedAPI getRestrictedApi(Account account) {
        // The account is used only for the first build; later calls ignore their argument until
        // reset, and a null account gives a client without Authorization until setAccount.
        if (restrictedApi == null) {
            headerInterceptor = new HeaderInterceptor(appContext, account);
            okHttpClient = buildClient(headerInterceptor);
            restrictedApi = this.createService(okHttpClient, SandboxRestrictedAPI.class);
        }

        return restrictedApi;
    }

    public void requestRestrictedApi(ApiCallback<SandboxRestrictedAPI> callback) {
        // Lock-free fast path on the volatile field once the API exists.
        SandboxRestrictedAPI api = this.restrictedApi;
        if (api != null) {
            callback.onResult(api, null);
        } else {
            // Queuing before claiming the flag ensures a lookup that finishes right away still
            // finds this callback; only the caller that flips the flag from false to true starts
            // the lookup.
            pendingCallbacks.add(callback);
            if (fetching.compareAndSet(false, true)) {
                (new AccountStore(appContext)).getAccountOrFetch(new AccountLoadCallback(this));
            }

        }
    }

    // Assembles the Retrofit instance by hand and creates a proxy for the given service interface.
    public final <T> T createService(OkHttpClient client, Class<T> service) {
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        // The base URL comes from the system property when set, otherwise from the default.
        HttpUrl baseUrl = HttpUrl.parse(System.getProperty("sandbox.api.url", "https://backend.pixelapp.example"));
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: https://backend.pixelapp.example");
        }
        List<String> pathSegments = baseUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Objects.requireNonNull(client, "client == null");
        Gson gson = new Gson();
        converterFactories.add(GsonConverterFactory.create(gson));
        callAdapterFactories.add(RxJava2CallAdapterFactory.create());
        // All services share one single-thread executor for the default call adapter.
        Retrofit.Builder builder = new Retrofit.Builder().client(client).baseUrl(baseUrl).callbackExecutor(CALLBACK_EXECUTOR);
        for (Object factory : callAdapterFactories) builder.addCallAdapterFactory((CallAdapter.Factory) factory);
        for (Object factory : converterFactories) builder.addConverterFactory((Converter.Factory) factory);
        // validateEagerly is false here, so methods are parsed on first call.
        Retrofit retrofit = builder.build();
        // These checks run before create, so a class or an extending interface fails with a clear
        // message.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        return retrofit.create(service);
    }

    /**
     * Queued callbacks are dropped without being called; openApi and the fetching flag are left as
     * they are.
     */
    public synchronized void reset() {
        this.cancelRequests();
        this.pendingCallbacks.clear();
        this.headerInterceptor = null;
        this.okHttpClient = null;
        this.restrictedApi = null;
    }

    /**
     * Adds the common headers to every request, reading account anew each time so setAccount
     * applies to the next request.
     */
    public static class HeaderInterceptor implements Interceptor {
        public Context context;
        public Account account;

        public HeaderInterceptor(Context context, Account account) {
            this.context = context;
            this.account = account;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replaces, so a header already on the request is kept
            // alongside.
            builder.addHeader("Accept", "Application/JSON");

            try {
                String userAgent = AppUtils.getUserAgent(this.context);
                builder.addHeader("User-Agent", userAgent);
            } catch (Exception e) {
                // Fixed fallback used when building the real User-Agent throws.
                builder.addHeader("User-Agent", "Sandbox/0.3.11(168) (Android/-; -; -; -)");
            }

            try {
                // Prefers the last tag recorded by TaggedContextWrapper, else the default locale's
                // language code such as "en"; any exception only drops Accept-Language.
                String language = TaggedContextWrapper.sLastTag;
                if (language == null) {
                    language = Locale.getDefault().getLanguage();
                }

                builder.addHeader("Accept-Language", language);
            } catch (Exception e) {
            }

            Account currentAccount = this.account;
            if (currentAccount != null) {
                builder.addHeader("Authorization", currentAccount.getBearer());
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * Fails the call with SandboxApiNoInternetException before any network work when there is no
     * connection.
     */
    public static class NoInternetInterceptor implements Interceptor {
        public Context context;

        public NoInternetInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request;
            if (AppUtils.isNetworkConnected(this.context)) {
                request = chain.request();
                return chain.proceed(request.newBuilder().build());
            } else {
                throw new SandboxApiNoInternetException("No Internet");
            }
        }
    }

    // Lets a request override the client timeouts (in milliseconds) through these headers.
    public static class TimeoutInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Starts from the chain's current timeouts, 10000 ms each from buildClient.
            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            int writeTimeout = chain.writeTimeoutMillis();
            String connectHeader = request.header("CONNECT_TIMEOUT");
            String readHeader = request.header("READ_TIMEOUT");
            String writeHeader = request.header("WRITE_TIMEOUT");
            if (!TextUtils.isEmpty(connectHeader)) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value; with
                // "READ_TIMEOUT: 30000" only the read timeout becomes 30 s and the others stay
                // 10000 ms.
                connectTimeout = Integer.valueOf(connectHeader);
            }

            if (!TextUtils.isEmpty(readHeader)) {
                readTimeout = Integer.valueOf(readHeader);
            }

            if (!TextUtils.isEmpty(writeHeader)) {
                writeTimeout = Integer.valueOf(writeHeader);
            }

            // The control headers are stripped so they are never sent to the server.
            Request.Builder builder = request.newBuilder();
            builder.removeHeader("CONNECT_TIMEOUT");
            builder.removeHeader("READ_TIMEOUT");
            builder.removeHeader("WRITE_TIMEOUT");
            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(builder.build());
        }

        /**
         * Private, so only ApiClient creates it.
         */
        private TimeoutInterceptor() {
        }
    }
}
