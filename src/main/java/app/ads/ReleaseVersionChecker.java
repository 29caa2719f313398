/*
 * Asks a server whether a release notice should be shown and, if the reply describes one, displays
 * it as a dialog. checkLatestVersion posts a fixed form to ApiClient's base URL on a shared
 * three-thread executor, fetch turns the reply into a FetchResult carrying a status and the parsed
 * JSON, and Gson maps that JSON to a ReleaseInfo. A ReleaseInfo with a title goes to
 * ReleaseVersionDialog, which shows the title, description and up to three link rows, each opening
 * its address. The checker is a singleton whose activity field each getInstance call overwrites.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.R;

import network.ApiClient;
import network.BasicParam;
import network.RequestParam;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReleaseVersionChecker {

    /**
     * Read inside the background task, not when checkLatestVersion is called, so the latest
     * getInstance caller's activity is the one the dialog attaches to.
     */
    public Activity activity;

    /**
     * One entry of "strs": the link row's text ("t") and the address its button opens ("u").
     */
    public class LinkInfo implements Serializable {
        @SerializedName("t")
        public String text;

        @SerializedName("u")
        public String url;
    }

    /**
     * Built by Gson from the reply: "t" title, "d" description, "strs" links and "c" hideClose. It
     * travels in the dialog's arguments Bundle, which needs it and LinkInfo to be Serializable.
     */
    public class ReleaseInfo implements Serializable {
        @SerializedName("t")
        public String title;

        @SerializedName("d")
        public String description;

        @SerializedName("strs")
        public LinkInfo[] links;

        /**
         * A missing "c" leaves this false, so the close button shows. It is honoured only when
         * "strs" is present.
         */
        @SerializedName("c")
        public boolean hideClose;
    }

    /**
     * Pairs a FetchStatus with the parsed element. The element is null for ABORTED, FAILED and
     * NOT_PARSED, because in those cases nothing was parsed.
     */
    public static class FetchResult {
        public enum FetchStatus {
            COMPLETE,
            ABORTED,
            NOT_PARSED,
            FAILED,
            TIMEOUT
        }

        private final FetchResult.FetchStatus status;

        private final JsonElement element;

        public FetchResult(FetchResult.FetchStatus status, JsonElement element) {
            this.status = status;
            this.element = element;
        }
        public JsonElement getElement() {
            return element;
        }

        public FetchResult.FetchStatus getStatus() {
            return status;
        }

    }

    /**
     * Before the dialog is shown, setInfo must be called; otherwise onCreateView throws on the
     * null info. setInfo keeps the info in the arguments, so a recreated dialog has it again.
     */
    public static class ReleaseVersionDialog extends DialogFragment implements View.OnClickListener{

        private View rootView;

        private ReleaseInfo info;

        TextView titleView;
        TextView deckView;

        LinearLayout bodyUrl1Layout;
        LinearLayout bodyUrl2Layout;
        LinearLayout bodyUrl3Layout;

        TextView urlText1;
        TextView urlText2;
        TextView urlText3;

        Button urlButton1;
        Button urlButton2;
        Button urlButton3;

        protected int layoutRes = R.layout.dialog_relase_version;
        private View cachedView = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            info = (ReleaseInfo) getArguments().getSerializable("info");
            // setStyle must run here, before onCreateDialog builds the dialog, for the no-title
            // style and theme to apply.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

            rootView = inflater.inflate(R.layout.dialog_relase_version, container, false);
            titleView = rootView.findViewById(R.id.tv_title);
            deckView = rootView.findViewById(R.id.tv_deck);

            bodyUrl1Layout = rootView.findViewById(R.id.bodyUrl1);
            bodyUrl2Layout = rootView.findViewById(R.id.bodyUrl2);
            bodyUrl3Layout = rootView.findViewById(R.id.bodyUrl3);
            // All three rows start hidden and are shown one per link below. A links array of
            // length 2 shows rows 1 and 2 and leaves row 3 gone; links past the third are never
            // displayed.
            bodyUrl1Layout.setVisibility(View.GONE);
            bodyUrl2Layout.setVisibility(View.GONE);
            bodyUrl3Layout.setVisibility(View.GONE);

            urlText1 = rootView.findViewById(R.id.textViewUrl1);
            urlText2 = rootView.findViewById(R.id.textViewUrl2);
            urlText3 = rootView.findViewById(R.id.textViewUrl3);
            urlButton1 = rootView.findViewById(R.id.buttonUrl1);
            urlButton2 = rootView.findViewById(R.id.buttonUrl2);
            urlButton3 = rootView.findViewById(R.id.buttonUrl3);

            titleView.setText(info.title);
            deckView.setText(info.description);

            if (info.links != null) {
                // Hidden only when links is non-null and hideClose is set. Because configure makes
                // the dialog non-cancelable, the back key and outside taps do not close it either.
                if (info.hideClose)
                    rootView.findViewById(R.id.btn_close).setVisibility(View.GONE);
                //fill
                if (info.links.length>0) {
                    bodyUrl1Layout.setVisibility(View.VISIBLE);
                    bindLink(urlText1, urlButton1, info.links[0]);
                }
                if (info.links.length>1) {
                    bodyUrl2Layout.setVisibility(View.VISIBLE);
                    bindLink(urlText2, urlButton2, info.links[1]);
                }
                if (info.links.length>2) {
                    bodyUrl3Layout.setVisibility(View.VISIBLE);
                    bindLink(urlText3, urlButton3, info.links[2]);
                }
            }
            //find control and setListener
            rootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           dismiss();
                                                       }
                                                   });


            return rootView;
        }

        /**
         * Each button opens its link with ACTION_VIEW; startActivity throws
         * ActivityNotFoundException when no app handles the address.
         */
        private void bindLink(TextView text, Button button, final LinkInfo link) {
            text.setText(link.text);
            button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url))));
        }

        @Override
        public void onStart() {
            super.onStart();
            // getDialog is null when the fragment is not shown as a dialog, so the size is set
            // only when a dialog exists.
            if (getDialog() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The compound multiply below truncates back to int: a 1080-pixel-wide screen
                // gives 918, and a 1081-pixel one also gives 918.
                int width = metrics.widthPixels;
                // Set dialog width to 85% of the screen width
                width *= 0.85f;
                // Take the height based on the content
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                getDialog().getWindow().setLayout(width, height);
            }
        }

        /**
         * Only makes the dialog non-cancelable, so the back key and outside taps do not dismiss
         * it; the context and theme arguments are not used.
         */
        public ReleaseVersionDialog configure(Context context, int theme) {
            setCancelable(false);

            return this;
        }

        /**
         * Keeps info both in the field and in a new arguments Bundle, replacing any arguments set
         * before; onCreate then reads it back from there.
         */
        public ReleaseVersionDialog setInfo(ReleaseInfo info) {
            this.info = info;
            Bundle args = new Bundle();
            args.putSerializable("info", info);
            setArguments(args);

            return this;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

    }

    private static ReleaseVersionChecker instance;

    /**
     * Each call keeps its caller's activity, the one the dialog shows over. The executor is created
     * here, so getExecutor returns null before the first getInstance call.
     */
    public static ReleaseVersionChecker getInstance(Activity activity) {

        if (instance == null) {
            instance = new ReleaseVersionChecker();
            executor = Executors.newFixedThreadPool(3);
        }
        instance.activity = activity;
        return instance;
    }

    private final Gson gson = new Gson();

    /**
     * Gson's JsonParser throws JsonSyntaxException on malformed text, which fetch turns into
     * NOT_PARSED. The method is synchronized on this instance, so parses from the executor's
     * threads run one at a time.
     */
    private synchronized JsonElement parseJson(final String postResult, boolean doParseJson) {
        return new JsonParser().parse(postResult);
    }

    /** POSTs the params to the server's address (ApiClient's base URL) plus path; a timeout gives its sentinel. */
    public String postRequest(String path, List<RequestParam> params) throws IOException {
        // Each param becomes one form field, in list order.
        FormBody.Builder form = new FormBody.Builder();
        for (RequestParam param : params) form.add(param.getName(), param.getValue());
        // A new client is built per request, with up to 25 seconds to connect and 20 seconds to
        // wait on each read.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(25, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        // execute blocks this thread until the reply arrives. OkHttp returns error statuses as
        // normal responses, so their bodies are returned as text too, and try-with-resources
        // closes the response.
        try (Response response = client.newCall(new Request.Builder().url(ApiClient.getBaseUrl() + path).post(form.build()).build()).execute()) {
            return response.body().string();
        } catch (SocketTimeoutException e) {
            // Other IOExceptions propagate to fetch, which sets their status.
            return "SocketTimeoutException";
        }
    }

    /**
     * Maps outcomes to statuses: a reply parsed as JSON is COMPLETE, a timeout sentinel is
     * TIMEOUT, a SocketException is ABORTED and malformed JSON is NOT_PARSED. Any other
     * IOException, or an OutOfMemoryError, leaves FAILED with a null element. When doParseJson is
     * true the list is copied first, so postRequest iterates a separate list.
     */
    public FetchResult fetch(String path, List<RequestParam> params, boolean doParseJson) {
        String postResult;
        JsonElement jsonElement = null;
        FetchResult.FetchStatus fetchStatus = FetchResult.FetchStatus.FAILED;
        final List<RequestParam> localParams;
        if (doParseJson) {
            localParams = new ArrayList<>();
            localParams.addAll(params);
        } else
            localParams = params;
        try {
            postResult = postRequest(path, localParams);
            if (postResult.equals("ConnectTimeoutException")||(postResult.equals("SocketTimeoutException"))) {
                // Wraps the sentinel as a one-key object, so SocketTimeoutException becomes
                // {"SocketTimeoutException":"true"}. Callers still get JSON, but with status
                // TIMEOUT rather than COMPLETE.
                postResult = "{\"" + postResult + "\":\"true\"}";
                jsonElement = parseJson(postResult, doParseJson);
                fetchStatus = FetchResult.FetchStatus.TIMEOUT;
            } else {
                jsonElement = parseJson(postResult, doParseJson);
                fetchStatus = FetchResult.FetchStatus.COMPLETE;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            fetchStatus = FetchResult.FetchStatus.ABORTED;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            fetchStatus = FetchResult.FetchStatus.NOT_PARSED;
        }
        return new FetchResult(fetchStatus, jsonElement);
    }

    private static ExecutorService executor;

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Returns at once after queuing the request; the task reads the activity field only when it
     * runs.
     */
    public void checkLatestVersion() {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                String path = "";

                int paramsCount = 3;

                final List<RequestParam> params = new ArrayList<>(paramsCount);
                params.add(new BasicParam("cmd", "rv"));
                params.add(new BasicParam("gid", "com.example.puzzleapp"));
                params.add(new BasicParam("gcode", String.valueOf(113)));

                final FetchResult fetchResult = fetch(path, params, true);

                final JsonElement element = fetchResult.getElement();
                if ((element != null) && (!(element instanceof JsonNull))) {
                    // Checked before mapping because the timeout object is valid JSON. Mapped to
                    // ReleaseInfo it would have no title and show nothing, so this branch only
                    // changes what is logged.
                    if(fetchResult.getStatus()==FetchResult.FetchStatus.TIMEOUT) {
                        Log.d("RelaseVersion", "SERVER TIMEOUT");
                    } else {
                    try {
                        // Gson fills only matching keys, so an object without "t" leaves title
                        // null and no dialog is shown. A reply that is not a JSON object makes
                        // fromJson throw, which the outer catch logs.
                        final ReleaseInfo info = gson.fromJson(element, ReleaseInfo.class);
                        if ((info!=null)&&(info.title != null)) {
                            try {
                                // A new dialog is built for each qualifying reply and goes through
                                // a fragment transaction on the activity kept by getInstance; any
                                // failure there is only logged.
                                ReleaseVersionChecker.ReleaseVersionDialog dialog = new ReleaseVersionChecker.ReleaseVersionDialog().configure(activity, R.style.Theme_Relase_version_style_dialog);
                                dialog.setInfo(info);
                                android.app.FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                                dialog.show(ft, null);
                            } catch (Exception e) {
                                Log.d("RelaseVersion", "getRelaseVersion 1 error "+e);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("RelaseVersion", "getRelaseVersion 2 error "+e);
                    }
                    }
                }

                try {
                    // element is null when fetch failed, and toString then throws
                    // NullPointerException, which is caught so the null case is logged too.
                    Log.d("RelaseVersion", "getRelaseVersion parsedResult = " + element.toString());
                } catch (Exception e) {
                    Log.d("RelaseVersion", "parsedResult null = "+e);
                }
            }
        });
    }
}
