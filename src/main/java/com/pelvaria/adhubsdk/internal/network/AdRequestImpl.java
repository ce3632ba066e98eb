/*
 * Sends one ad request on a background thread and hands the parsed answer to a delegate. Builder
 * collects targeting options, and the constructor copies them in, wrapping the sets as
 * unmodifiable views. setDelegate must run before execute(), because doInBackground and fail read
 * the delegate reference it stores; it also refreshes the DeviceInfo and UserEnvInfo singletons
 * that doInBackground later reads. doInBackground posts a JSON RequestBean to the base URL from
 * DrabeNixImpl, parses the body into an AdResponseBean and wraps it in a ServerResponse, returning
 * the shared HTTP_ERROR when something fails. onPostExecute then runs on the main thread and
 * either forwards the response or reports error code 2.
 */
package com.pelvaria.adhubsdk.internal.network;

import drabenix.engine.EnumType;
import drabenix.engine.a_2;
import drabenix.engine.d_2;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.pelvaria.adhubsdk.R;
import com.pelvaria.adhubsdk.internal.DrabeNixImpl;
import com.pelvaria.adhubsdk.internal.AdParameters;
import com.pelvaria.adhubsdk.internal.AdRequestDelegate;
import com.pelvaria.adhubsdk.internal.MediaType;
import com.pelvaria.adhubsdk.internal.bean.AdResponseBean;
import com.pelvaria.adhubsdk.internal.bean.RequestBean;
import com.pelvaria.adhubsdk.internal.utilities.DeviceInfo;
import com.pelvaria.adhubsdk.internal.utilities.DeviceInfoUtil;
import com.pelvaria.adhubsdk.internal.utilities.HaoboLog;
import com.pelvaria.adhubsdk.internal.utilities.HashingFunctions;
import com.pelvaria.adhubsdk.internal.utilities.StringUtil;
import com.pelvaria.adhubsdk.internal.utilities.UserEnvInfo;
import com.pelvaria.adhubsdk.internal.utilities.UserEnvInfoUtil;
import com.pelvaria.adhubsdk.internal.utilities.WebviewUtil;
import com.pelvaria.adhubsdk.mediation.MediationAdRequest;
import com.pelvaria.adhubsdk.mediation.MediationAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 类AdRequestImpl.java的实现描述：acquire ad from server and return AdResponse
 */
public class AdRequestImpl extends AsyncTask<Void, Integer, ServerResponse> {
    /**
     * One instance shared by every failed attempt in doInBackground; onPostExecute tells it apart
     * from a real result through isHttpError().
     */
    private static final ServerResponse HTTP_ERROR = new ServerResponse(true);

    /**
     * Computed once at class load; it has the same MD5 form as the ids that isTestDevice compares
     * against mTestDevices.
     */
    public static final String DEVICE_ID_EMULATOR = HashingFunctions.md5("emulator");

    // A boolean that indicates that the designed for family is enabled.
    private boolean mIsDesiginedForFamilies;

    private Date mBirthday;

    /**
     * Soft reference, so the delegate can be reclaimed under memory pressure; every reader calls
     * get() and skips the callback when it returns null.
     */
    private SoftReference<AdRequestDelegate> mAdRequestDelegate;

    private String mContentUrl;
    private int mGender;
    /**
     * Through the Builder constructor this is an unmodifiable view over the builder's own set, so
     * keywords added to the builder later still show up here.
     */
    private final Set<String> mKeywords;
    private Location mLocation;
    private boolean mManualImpressionsEnabled;
    /**
     * Same Bundle object as the builder's, not a copy, keyed by adapter class name; null only
     * through the protected constructor.
     */
    private final Bundle mNetworkExtrasBundle;
    /**
     * Holds MD5 hashes: isTestDevice hashes ANDROID_ID before the lookup, so ids must be added in
     * hashed form.
     */
    private final Set<String> mTestDevices;
    private String mRequestAgent;

    /**
     * -1 until Builder.tagForChildDirectedTreatment is called, then 1 for true or 0 for false.
     */
    private int mTagForChildDirectedTreatment;

    /**
     * Gender and the child-directed tag keep the int default 0 here, unlike the Builder's -1.
     */
    protected AdRequestImpl() {
        mKeywords = new HashSet<String>();
        mNetworkExtrasBundle = null;
        mTestDevices = new HashSet<String>();
    }

    public AdRequestImpl(AdRequestImpl.Builder builder) {
        mBirthday = builder.mBirthday;
        mContentUrl = builder.mContentUrl;
        mGender = builder.mGender;
        mKeywords = Collections.unmodifiableSet(builder.mKeywords);
        mNetworkExtrasBundle = builder.mNetworkExtrasBundle;
        mTestDevices = Collections.unmodifiableSet(builder.mTestDevices);
        mLocation = builder.mLocation;
        mManualImpressionsEnabled = builder.mManualImpressionsEnabled;
        mRequestAgent = builder.mRequestAgent;
        mTagForChildDirectedTreatment = builder.mTagForChildDirectedTreatment;
        mIsDesiginedForFamilies = builder.mIsDesiginedForFamilies;
    }

    /**
     * The soft reference is stored first so that fail() below can reach the delegate. Missing
     * params report code 0; no connection reports code 2. Both cases call cancel(true), and
     * AsyncTask then does not call onPostExecute for this task. The two retrieve calls fill the
     * singletons that doInBackground reads.
     */
    public void setDelegate(AdRequestDelegate adRequestDelegate) {
        mAdRequestDelegate = new SoftReference<AdRequestDelegate>(adRequestDelegate);

        AdParameters adParams = adRequestDelegate.getAdParams();
        if (adParams != null) {
            // get device info
            DeviceInfoUtil.retrieveDeviceInfo(adParams.getContext());
            UserEnvInfoUtil.retrieveUserEnvInfo(adParams.getContext());
            SharedNetworkManager sharedNetworkManager = SharedNetworkManager.getInstance(adParams.getContext());
            if (!sharedNetworkManager.isConnected(adParams.getContext())) {
                fail(2);
                cancel(true);
            }
        } else {
            fail(0);
            cancel(true);
        }
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public int getGender() {
        return mGender;
    }

    public Set<String> getKeywords() {
        return mKeywords;
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean getManualImpressionsEnabled() {
        return mManualImpressionsEnabled;
    }

    /**
     * Uses the fully qualified adapter class name, the same key Builder.addNetworkExtrasBundle
     * writes; returns null when nothing was stored for that class.
     */
    public Bundle getNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass) {
        return mNetworkExtrasBundle.getBundle(adapterClass.getName());
    }

    /**
     * Hashes the device's ANDROID_ID with MD5 and checks membership, so the result is true only if
     * the caller added that hashed string.
     */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String hashedId = HashingFunctions.md5(androidId);
        return mTestDevices.contains(hashedId);
    }

    public boolean isDesignedForFamilies() {
        return mIsDesiginedForFamilies;
    }

    /**
     * Notifies the delegate only if it is still reachable, but clears HaoboLog's stored last
     * response either way.
     */
    private void fail(int errorCode) {
        AdRequestDelegate adRequestDelegate = mAdRequestDelegate.get();
        if (adRequestDelegate != null) {
            adRequestDelegate.failed(errorCode);
        }

        HaoboLog.clearLastResponse();
    }

    /**
     * Returns null when the delegate has been reclaimed or has no params. It returns HTTP_ERROR
     * for a non-200 status, a read or parse failure, or any caught exception. Otherwise it returns
     * a ServerResponse built from the parsed body.
     */
    @Override
    protected ServerResponse doInBackground(Void... params) {
        AdRequestDelegate adRequestDelegate = mAdRequestDelegate.get();
        if (adRequestDelegate != null) {
            AdParameters adParams = adRequestDelegate.getAdParams();
            if (adParams != null) {
                HttpURLConnection urlConnection = null;
                a_2.c_2.a_3 requestBuilder = null;
                try {

                    // PREFETCH changes the first request in two ways: its type becomes
                    // REQ_WIFI_PRELOAD, and it gets one entry for each non-empty used ad unit id
                    // instead of the single unit from adParams.
                    boolean isPreload = (adParams.getMediaType() == MediaType.PREFETCH);

                    DrabeNixImpl drabenix = DrabeNixImpl.getInstance();

                    // device info
                    DeviceInfo info = DeviceInfo.getInstance();
                    // Reads the DeviceInfo values that setDelegate's retrieveDeviceInfo call has
                    // just refreshed.
                    d_2.a_2 device = (d_2.a_2) d_2.a_2.G()
                            .a(info.sdkUID)
                            .b(info.imei)
                            .k(DeviceInfo.density)
                            .l(DeviceInfo.androidid)
                            .c("")
                            .d(info.mac)
                            .a(info.phones)
                            .e(info.os)
                            .a(EnumType.PlatformType.PLATFORM_ANDROID)
                            .a(info.devType)
                            .f(info.brand)
                            .g(info.model)
                            .h(info.resolution)
                            .i(info.screenSize)
                            .j(info.language)
                            .e();

                    // Filled by retrieveUserEnvInfo in setDelegate; latitude and longitude come
                    // from this singleton, not from mLocation.
                    UserEnvInfo netInfo = UserEnvInfo.getInstance();

                    d_2.e_2 network = (d_2.e_2) d_2.e_2.n()
                            .a(netInfo.net)
                            .a(netInfo.isp)
                            .a(netInfo.ip)
                            .a(d_2.c_2.g()
                                    .b(netInfo.latitude)
                                    .a(netInfo.longitude))
                            .e();

                    // request
                    requestBuilder = a_2.c_2.s()
                            .a("1.8.8")
                            .a(EnumType.SrcType.SRC_APP)
                            .c(UserEnvInfoUtil.getVersionName(DrabeNixImpl.getInstance().mContext))
                            .a(isPreload ? EnumType.ReqType.REQ_WIFI_PRELOAD : EnumType.ReqType.REQ_AD)
                            .a(System.currentTimeMillis() / 1000)
                            .b(drabenix.getApplicationCode())
                            .a(device)
                            .a(network);
                    if (isPreload) {
                        for (String adUnitId : DrabeNixImpl.getInstance().getUsedAdUnitIds()) {
                            if (!StringUtil.isEmpty(adUnitId)) {
                                requestBuilder.a((a_2.a_3) a_2.a_3.j()
                                        .a(adUnitId)
                                        .e());
                            }
                        }
                    } else {
                        requestBuilder.a((a_2.a_3) a_2.a_3.j()
                                .a(adParams.getAdUnitId())
                                .b(adParams.getAdUnitParams()).e());
                    }

                    a_2.c_2 request = (a_2.c_2) requestBuilder.e();
                    request.ad();

                    String baseUrl = drabenix.getRequestBaseUrl();

                    // Stores and logs the string form of the request built above, not the JSON
                    // body that is actually posted below.
                    HaoboLog.setLastRequest(request.toString());
                    HaoboLog.i(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.fetch_url, HaoboLog.getLastRequest()));

                    // The posted body holds the app code, a device block and one impression whose
                    // place id is adParams' ad unit, even in preload mode.
                    RequestBean requestBean = new RequestBean();
                    // A random UUID per request. The same string serves
                    // as both the request id and the impression id.
                    String id = UUID.randomUUID().toString();

                    RequestBean.AppBean appBean = new RequestBean.AppBean();
                    appBean.setId(DrabeNixImpl.getInstance().getApplicationCode());

                    RequestBean.DeviceBean deviceBean = new RequestBean.DeviceBean();
                    deviceBean.setUa(DrabeNixImpl.getInstance().userAgent);
                    deviceBean.setDeviceType(4);
                    deviceBean.setMake(info.brand);
                    deviceBean.setOs("Android");
                    // The pixel ratio is the display density cut to an int, so 2.75 becomes 2 and
                    // 0.75 becomes 0.
                    deviceBean.setPxratio((int) DrabeNixImpl.getInstance().mContext.getResources().getDisplayMetrics().density);
                    deviceBean.setModel(info.model);

                    List<RequestBean.ImpBean> impBeans = new ArrayList<>();
                    RequestBean.ImpBean impBean = new RequestBean.ImpBean();
                    impBean.setId(id);
                    impBean.setPlaceID(adParams.getAdUnitId());

                    impBeans.add(impBean);

                    requestBean.setApp(appBean);
                    requestBean.setVer("1.0");
                    requestBean.setId(id);
                    requestBean.setDevice(deviceBean);
                    requestBean.setImp(impBeans);

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String requestBeanSting = gson.toJson(requestBean);
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    byte[] postData = requestBeanSting.getBytes();
                    // A null or unparsable base URL throws MalformedURLException, which the catch
                    // below logs before HTTP_ERROR is returned.
                    URL url = new URL(baseUrl);
                    urlConnection = createConnection(url);

                    // Writes the body here; getOutputStream already opens the connection, so the
                    // connect() call after it does nothing more.
                    setConnectionParams(urlConnection, postData);

                    urlConnection.connect();

                    int statusCode = urlConnection.getResponseCode();
                    // Only 200 continues; any other code, such as 204 or 500, ends the request as
                    // HTTP_ERROR.
                    if (!httpShouldContinue(statusCode)) {
                        return HTTP_ERROR;
                    }

                    // A zero length is only logged and reading goes on: Gson turns the resulting
                    // empty string into null, so a ServerResponse wrapping a null bean reaches the
                    // delegate. An unknown length (-1) is not logged.
                    if (urlConnection.getContentLength() == 0) {
                        HaoboLog.e(HaoboLog.httpRespLogTag, HaoboLog.getString(R.string.response_blank));
                    }

                    AdResponseBean response = null;

                    InputStream in = urlConnection.getInputStream();

                    // readLine() strips line breaks, so a multi-line body is joined into one line.
                    // A read error ends the request as an HTTP error.
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    StringBuffer sBuffer = new StringBuffer();

                    try {
                        while ((line = bReader.readLine()) != null) {
                            sBuffer.append(line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return HTTP_ERROR;
                    } finally {
                        try {
                            bReader.close();
                        } catch (IOException closeException) {
                            // ignore
                        }
                    }

                    String responseString = sBuffer.toString();
                    Log.e("response", responseString);

                    try {
                        com.google.gson.Gson responseGson = new com.google.gson.Gson();
                        // A body that fails to parse is reported as an HTTP error.
                        response = responseGson.fromJson(responseString, AdResponseBean.class);
                    } catch (Exception e) {
                        return HTTP_ERROR;
                    }

                    // Passes the response headers and media type along, so the delegate can handle
                    // a prefetch answer differently.
                    return new ServerResponse(response, urlConnection.getHeaderFields(), adParams.getMediaType());

                } catch (UninitializedMessageException e) {
                    HaoboLog.e(HaoboLog.pbLogTag, HaoboLog.getString(R.string.failed_encode_pb, e.getMessage()));
                } catch (InvalidProtocolBufferException e) {
                    HaoboLog.e(HaoboLog.pbLogTag, HaoboLog.getString(R.string.failed_decode_pb, e.getMessage()));
                } catch (MalformedURLException e) {
                    HaoboLog.e(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.http_url_malformed));
                } catch (IOException e) {
                    HaoboLog.e(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.http_io));
                } catch (SecurityException e) {
                    HaoboLog.e(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.permissions_internet));
                } catch (IllegalArgumentException e) {
                    HaoboLog.e(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.http_unknown));
                } catch (Exception e) {
                    e.printStackTrace();
                    HaoboLog.e(HaoboLog.httpReqLogTag, Log.getStackTraceString(e));
                    HaoboLog.e(HaoboLog.httpReqLogTag, HaoboLog.getString(R.string.unknown_exception));
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return HTTP_ERROR;
            }
        }
        // Reached only when the delegate was reclaimed or returned no params; onPostExecute treats
        // this null as a failure.
        return null;
    }

    /**
     * True only for 200; any other status is logged at info level with its code, and false is
     * returned.
     */
    private boolean httpShouldContinue(int statusCode) {
        boolean shouldContinue;
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                shouldContinue = true;
                break;

            default:
                HaoboLog.i(HaoboLog.httpRespLogTag, HaoboLog.getString(R.string.http_bad_status, statusCode));
                shouldContinue = false;
                break;
        }

        return shouldContinue;
    }

    /**
     * With 5000 ms connect and read timeouts, a stalled server raises SocketTimeoutException, an
     * IOException, after about 5 seconds; doInBackground logs it as an I/O error. The POST method
     * has to be set before the connection opens.
     */
    private HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);

        connection.setRequestMethod("POST");

        return connection;
    }

    /**
     * All headers must be set before getOutputStream, because that call connects and later
     * property changes throw IllegalStateException. A cookie is sent only when WebviewUtil returns
     * a non-empty one. The stream is closed once the whole body has been written.
     */
    private void setConnectionParams(HttpURLConnection connection, byte[] postData) throws IOException {
        connection.setRequestProperty("User-Agent", DrabeNixImpl.getInstance().userAgent);
        connection.setRequestProperty("Content-Type", "application/json");
        String cookie = WebviewUtil.getCookie();
        if (!TextUtils.isEmpty(cookie))
            connection.setRequestProperty("Cookie", cookie);
        connection.setRequestProperty("Connect-Length", Integer.toString(postData.length));

        OutputStream os = connection.getOutputStream();
        os.write(postData);
        os.flush();
        os.close();
    }

    @Override
    protected void onPostExecute(ServerResponse serverResponse) {
        if (serverResponse == null) {
            HaoboLog.v(HaoboLog.httpRespLogTag, HaoboLog.getString(R.string.no_response));
            fail(2);
        } else if (serverResponse.isHttpError()) {
            fail(2);
        } else {
            AdRequestDelegate adRequestDelegate = mAdRequestDelegate.get();
            if (adRequestDelegate != null) {
                adRequestDelegate.onReceiveServerResponse(serverResponse);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCancelled(ServerResponse ignore) {
        super.onCancelled(ignore);

        HaoboLog.w(HaoboLog.httpRespLogTag, HaoboLog.getString(R.string.cancel_request));
    }

    /**
     * Mutable collector for request options; a request built from it keeps references to its sets
     * and extras bundle rather than copies.
     */
    public static final class Builder {

        private Date mBirthday;
        private String mContentUrl;
        private boolean mIsDesiginedForFamilies;
        private Location mLocation;
        private String mRequestAgent;

        private final HashSet<String> mKeywords;
        private final Bundle mNetworkExtrasBundle;
        private final HashSet<String> mTestDevices;

        private int mGender;
        // indicates anything is tagged as child-directed (-1, 0 or 1)
        private int mTagForChildDirectedTreatment;
        private boolean mManualImpressionsEnabled;

        public Builder() {
            mKeywords = new HashSet<String>();
            mNetworkExtrasBundle = new Bundle();
            mTestDevices = new HashSet<String>();

            // -1 marks gender and the child-directed tag as unset until their setters are called.
            mGender = -1;
            mManualImpressionsEnabled = false;
            mTagForChildDirectedTreatment = -1;
        }

        public void addKeyword(String keyword) {
            mKeywords.add(keyword);
        }

        /**
         * Stored under the fully qualified class name, so a second bundle for the same adapter
         * class replaces the first.
         */
        public void addNetworkExtrasBundle(
                Class<? extends MediationAdapter> adapterClass, Bundle networkExtrasBundle) {
            mNetworkExtrasBundle.putBundle(adapterClass.getName(), networkExtrasBundle);
        }

        /**
         * Pass the MD5 hash of ANDROID_ID, since isTestDevice compares hashes; adding the same id
         * twice has no effect.
         */
        public void addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
        }

        public void removeTestDevice(String deviceId) {
            mTestDevices.remove(deviceId);
        }

        public void setBirthday(Date date) {
            mBirthday = date;
        }

        public void setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
        }

        public void setGender(int gender) {
            mGender = gender;
        }

        public void setLocation(Location location) {
            mLocation = location;
        }

        public void setManualImpressionsEnabled(boolean triggerImpressions) {
            mManualImpressionsEnabled = triggerImpressions;
        }

        public void setRequestAgent(String requestAgentString) {
            mRequestAgent = requestAgentString;
        }

        public void tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
            // Once this has been called, the tag can no longer return to -1.
            mTagForChildDirectedTreatment = tagForChildDirectedTreatment ? 1 : 0;
        }

        public void setIsDesignedForFamilies(boolean isDesignedForFamilies) {
            this.mIsDesiginedForFamilies = isDesignedForFamilies;
        }

        public Date getBirthday() {
            return mBirthday;
        }

        public String getContentUrl() {
            return mContentUrl;
        }

        public int getGender() {
            return mGender;
        }

        public Set<String> getKeywords() {
            return mKeywords;
        }

        public Location getLocation() {
            return mLocation;
        }

        public boolean getManualImpressionsEnabled() {
            return mManualImpressionsEnabled;
        }

        public Bundle getNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass) {
            return mNetworkExtrasBundle.getBundle(adapterClass.getName());
        }

        public boolean isTestDevice(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String hashedId = HashingFunctions.md5(androidId);
            return mTestDevices.contains(hashedId);
        }

        public boolean isDesignedForFamilies() {
            return mIsDesiginedForFamilies;
        }

        public MediationAdRequest getMediationAdRequest() {
            // Uses the location from the UserEnvInfo singleton rather than the one given to
            // setLocation, and passes the live keyword set.
            return new MediationAdRequest(mBirthday, mGender, mKeywords, false, UserEnvInfo.getInstance().getLocation());
        }
    }
}
