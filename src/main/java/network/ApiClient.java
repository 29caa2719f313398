/*
 * Assembles form parameters for the game server and posts them over OkHttp, reporting results
 * through ResponseCallback. sendSimpleRequest and sendRequest lead into requestAsync. requestAsync
 * appends the shared identity and device parameters from buildParams, except for the send_usermess
 * suffix, and then calls postRequest on the app executor. postRequest builds the URL and signs the
 * parameter string with SHA-256 into the User-Agent and X-H-User-Header headers. It then enqueues
 * the call, so results come back only through the callback. One lazily created instance is shared
 * through getInstance.
 */
package network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;

import talnetia.alvolia_fan.AppMain;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.debug.Logger;
import app.keyboard.SystemUtils;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;

import org.apache.http.conn.ConnectTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the request parameters and posts them to the game server.
 */
public class ApiClient {

    private static ApiClient instance;
    /**
     * Appended to vendor ids before hashing in buildParams. getBaseUrl resets it to empty, so a
     * value set here lasts only until the next request that builds its URL from the base.
     */
    public static String vendorSuffix = "";
    private String vendorName = null;
    public final int maxRetries = 3;
    private static boolean ready = false;
    public static boolean testMode = false;
    public static boolean debugMode = false;

    static Integer defaultLevel = 1;


    /**
     * Serializes the device map that buildParams sends as device_info.
     */
    private final Gson gson = new Gson();
    private Activity activity = null;
    private boolean busy = false;
    private boolean cancelled = false;

    private boolean paused = false;
    private ProgressDialog progressDialog = null;

    protected ApiClient() {

    }

    /**
     * Creates the shared client on the first call; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            instance.initialize();
        }
        return instance;
    }


    /**
     * Returns a fresh list of identity and device parameters. A logged-in user, meaning auth is
     * present with a positive user id, sends the stored auth key, user id and vendor id. Everyone
     * else sends the app's vendor id twice, as vendor_id and vendor_id_new. Each vendor_key is the
     * MD5 of vendor name, vendor id plus suffix and environment key, joined by underscores. For
     * vendor id 7 and an empty suffix that is md5 of google_7_111.
     */
    public List<RequestParam> buildParams() {
        PackageInfo packageInfo;
        try {
            // A failed lookup or a null context leaves packageInfo null, which only drops the ab
            // build number from device_info.
            packageInfo = AppMain.getContext().getPackageManager().getPackageInfo(AppMain.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        } catch (NullPointerException ex) {
            packageInfo = null;
        }


        List<RequestParam> params = new ArrayList<>();
        if (UserManager.getInstance().getUserAuth() != null && UserManager.getInstance().getUserAuth().getUserID() > 0) {
            params.add(new BasicParam("auth_key", UserManager.getInstance().getUserAuth().getAuthKey()));
            params.add(new BasicParam("user_id", UserManager.getInstance().getUserAuth().getUserId()));
            params.add(new BasicParam("vendor_id", UserManager.getInstance().getUserAuth().getVendorId() + ApiClient.vendorSuffix));
            params.add(new BasicParam("vendor_key", SystemUtils.md5(getVendor() + "_" + UserManager.getInstance().getUserAuth().getVendorId() + ApiClient.vendorSuffix + "_" + getEnvironmentKey())));
        } else {
            params.add(new BasicParam("vendor_id", AppMain.getVendorId() + ApiClient.vendorSuffix));
            params.add(new BasicParam("vendor_key", SystemUtils.md5(getVendor() + "_" + AppMain.getVendorId() + ApiClient.vendorSuffix + "_" + getEnvironmentKey())));
            params.add(new BasicParam("vendor_id_new", AppMain.getVendorId() + ApiClient.vendorSuffix));
            params.add(new BasicParam("vendor_key_new", SystemUtils.md5(getVendor() + "_" + AppMain.getVendorId() + ApiClient.vendorSuffix + "_" + getEnvironmentKey())));
        }

        // Device fields are packed as JSON and then Base64 so they travel as a single form value.
        HashMap<String, Object> deviceParams = new HashMap<>();
        deviceParams.put("dp", Build.PRODUCT);
        deviceParams.put("dm", Build.MANUFACTURER);
        deviceParams.put("db", Build.BOARD);
        deviceParams.put("ai", "com.example.alvolia_fan");

        if (packageInfo != null) {
            deviceParams.put("ab", packageInfo.versionCode);
        }

        // When the stored vendor id differs from the app's, the request announces the switch with
        // vendor_change=1 and the new id and key. It then saves the new id to preferences and to
        // the auth object, so later calls see equal ids and skip this block.
        if (UserManager.getInstance().getUserAuth() != null && !UserManager.getInstance().getUserAuth().getVendorId().equals(AppMain.getVendorId())) {
            params.add(new BasicParam("vendor_id_new", AppMain.getVendorId()));
            params.add(new BasicParam("vendor_key_new", SystemUtils.md5(getVendor() + "_" + AppMain.getVendorId() + ApiClient.vendorSuffix + "_" + getEnvironmentKey())));
            params.add(new BasicParam("vendor_change", "1"));
            SettingsPrefs.saveString("vendor_key", AppMain.getVendorId());
            UserManager.getInstance().getUserAuth().setVendorId(AppMain.getVendorId());
        }

        params.add(new BasicParam("google_advertising_id", AppMain.advertisingInfo.getAdvertisingId()));
        params.add(new BasicParam("google_android_id", SystemUtils.getAndroidId()));
        params.add(new BasicParam("google_device_id", SystemUtils.getDeviceId()));

        params.add(new BasicParam("device_info", Base64.encodeToString(gson.toJson(deviceParams).getBytes(), Base64.DEFAULT)));
        return params;
    }

    private void initialize() {

    }

    /**
     * Runs postRequest on AppMain's executor so the caller never blocks. The params list is
     * extended in place with the buildParams output, so it must be mutable and the caller's own
     * list is changed. Callbacks fire on OkHttp's thread, so UI work has to be posted to the main
     * thread.
     */
    public void requestAsync(final Activity activity, final String url, final String suffix, final List<RequestParam> params, final ResponseCallback callback) {
        if (!suffix.equals("send_usermess")) {
            params.addAll(buildParams());
        }

        AppMain.getExecutor().execute(new tasks.BackgroundTask() {
            @Override
            public void run() {
                // The wrapper forwards both outcomes unchanged and only adds a debug log after an
                // error.
                postRequest(url, suffix, params, new ResponseCallback() {
                    @Override
                    public void onError(int type, String data) {
                        callback.onError(type, data);
                        Logger.logDebug("", "onReturnError type=" + type + ", data=" + data);
                    }

                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }
                });
            }
        });

    }


    /**
     * Returns an empty string as soon as the call is queued, or Exception plus the message if
     * building the request threw. The server's answer arrives only through the callback.
     */
    public String postRequest(String URL, String suffix, List<RequestParam> params, final ResponseCallback callback) {

        String result = "";

        try {
            Logger.logDebug("MainNetworkManager", "make request for url suffix " + suffix);
            String targetURL = "";
            if (URL == null || URL.length() <= 0) {
                targetURL = getBaseUrl() + suffix + "/" + getVendor() + "/v_5";
            } else {
                targetURL = URL;
            }

            Logger.logDebug("MainNetworkManager", "targetURL= " + targetURL);

            // A new client is built for each call, with a 25 second connect timeout and 20 second
            // read and write timeouts.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(25, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build();

            FormBody.Builder formBuilder = new FormBody.Builder();

            // The signing string joins every pair as &name=value in list order, without URL
            // encoding, e.g. &a=1&b=2. The form body is filled in the same order, so reordering
            // params changes both hashes.
            String allParamStringStr = "";
            for (RequestParam value : params) {
                formBuilder.add(value.getName(), value.getValue());
                allParamStringStr += "&" + value.getName() + "=" + value.getValue();
            }
            FormBody formBody = formBuilder.build();

            // paramsHash goes into the User-Agent. X-H-User-Header hashes the parameters with that
            // full User-Agent and the same salt, tying both headers to one parameter set.
            String paramsHash = SystemUtils.sha256(allParamStringStr + "<REQUEST_SIGNING_SALT>");

            String user_agent_prefix = "android";
            String apiV = "2.0.13";
            String userAgent = user_agent_prefix + " v: " + apiV + ", java build: " + String.valueOf(113) + ", h: " + paramsHash;
            String userHeader = SystemUtils.sha256(allParamStringStr + userAgent + "<REQUEST_SIGNING_SALT>");

            Request request = new Request.Builder()
                    .url(targetURL)
                    .header("User-Agent", userAgent)
                    .header("X-H-User-Header", userHeader)
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) {
                    // Non-2xx responses are closed and reported as type 0 with empty data.
                    if (response.isSuccessful()) {
                        try {
                            final String jsonData = response.body().string();
                            Logger.logDebug("MainNetworkManager", "body = " + jsonData);
                            // If onSuccess itself throws, the catch below also calls onError, so a
                            // callback can receive both.
                            callback.onSuccess(jsonData);

                        } catch (Exception e) {
                            Logger.logError(e, "MainNetworkManager", "onResponse error=" + e);
                            callback.onError(0, "");
                        }
                    } else {
                        Logger.logWarning("MainNetworkManager", "onResponse Unsuccessful response: " + response.code() + ", t=" + response.toString());
                        response.close();
                        callback.onError(0, "");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {

                    // Failed connections map to type 1, connect or socket timeouts to type 2, and
                    // every other I/O failure to type 0.
                    if (e instanceof ConnectException) {
                        System.out.println("Failed to connect to the server. Check your internet connection.");
                        callback.onError(1, "ConnectException");
                        call.cancel();
                        return;
                    } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                        e.printStackTrace();
                        callback.onError(2, "ConnectTimeoutException");
                        call.cancel();
                        return;
                    }

                    e.printStackTrace();
                    callback.onError(0, "");
                    call.cancel();
                }
            });

        } catch (Exception e) {
            // Failures while building the request, such as a malformed target URL, are reported as
            // type 0 and shown in the returned string.
            Logger.logWarning("MainNetworkManager", "makePostRequestForSuffix Exception = " + e);
            result = "Exception " + e;
            callback.onError(0, "");
        }

        return result;
    }

    /**
     * Selects the key appended to every vendor_key hash. Because isReleaseBuild returns true, this
     * is always 111.
     */
    public static String getEnvironmentKey() {
        if (isReleaseBuild()) {
            return "111";
        } else {

            return "222";
        }
    }

    public static boolean isReleaseBuild() {
        return true;
    }

    /**
     * Sets and returns google on every call; the value appears both in the URL path and in each
     * vendor_key hash.
     */
    public String getVendor() {
        vendorName = "google";

        return vendorName;
    }

    /**
     * Clears vendorSuffix on every call. The base must end with a slash, because postRequest
     * appends the suffix directly.
     */
    public static String getBaseUrl() {
        vendorSuffix = "";
        // the system property alvolia_fan.base_url points the client at another server (e.g. the stand-in)
        return System.getProperty("alvolia_fan.base_url", "http://api.example/games/alvolia_fan/");
    }

    /**
     * Passes no activity to requestAsync; a null or empty url selects the standard endpoint.
     */
    public void sendRequest(String url, String suffix, ArrayList<RequestParam> params, ResponseCallback callback) {
        requestAsync(null, url, suffix, params, callback);
    }

    /**
     * Targets the standard endpoint built from suffix, vendor and v_5.
     */
    public void sendSimpleRequest(String suffix, ArrayList<RequestParam> params, ResponseCallback callback) {
        sendRequest("", suffix, params, callback);
    }

    /**
     * data carries ConnectException or ConnectTimeoutException for types 1 and 2. It is empty for
     * type 0, which also covers non-2xx responses and body read errors.
     */
    public interface ResponseCallback {

        void onSuccess(String response);

        void onError(int type, String data);
    }
}
