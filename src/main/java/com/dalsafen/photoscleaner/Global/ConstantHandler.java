/*
 * Collects static helpers and shared settings used across the app: banner and interstitial ads
 * with a cross-promotion fallback, Play Store rating links, debug-only console output, device and
 * account lookups, RecyclerView grid setup and counting the last saved scan result. The static
 * IsDebug flag gates every toast and System.out print here, so changing it affects all of them at
 * once. Install attribution runs as a chain: getInstallReferrer connects to the referrer client,
 * its OK callback reaches getReferrerDetails, which starts ReferrerAsync for a non-empty referrer
 * string, and that task sends one tracking request and then records in preferences that the
 * referrer was handled.
 */
package com.dalsafen.photoscleaner.Global;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsafen.photoscleaner.Model.GroupModel;
import com.dalsafen.photoscleaner.R;
import com.dalsafen.photoscleaner.Utill.DataController;
import com.dalsafen.photoscleaner.Utill.StorageChecker;
import com.dalsafen.photoscleaner.service.IPLogService;
import com.dalsafen.systweakapppromotionlib.DalsafenBottomAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class ConstantHandler {
    public static String LastLogdate = "";

    /**
     * Passed unchanged to the cross-promotion bottom ad when the AdMob banner fails in
     * LoadAd_onView; the value is already URL-encoded, so it must not be encoded again.
     */
    public static final String Campaigning_ForDalsafenBottomADS = "&referrer=utm_source%3Dandroid_Photocleaner_bottom_ads%26utm_medium%3Dinside_android_app%26utm_term%3DPhotocleaner%26utm_content%3DPhotocleaner_data%26utm_campaign%3Dandroid_Photocleaner_install_nag_bottom_ads%26anid%3Dadmob";
    public static final String WSDL_TARGET_NAMESPACE = "http://acmesoft.example/";
    public static final String SOAP_ACTION = "http://acmesoft.example/UploadFeedback";
    public static final String OPERATION_NAME = "UploadFeedback";
    /**
     * Unlike the SOAP constants around it this is not final, so it can be reassigned at runtime.
     */
    public static String FEEDBACK_URL = "http://www.updateservice1.acmesoft.example/miscserviceandr/MiscService.asmx";
    public static final String FilenameFeedback = "PhotoRecovery-Feedback";
    public static final String FILTER_ACTION_KEY = "OPSuccess";

    /**
     * Every entry is lowercase and includes the leading dot.
     */
    public static final String[] okFileExtensions = new String[]{".raw", ".wmp", ".tif", ".tiff", ".pict", ".cdr", ".bmp", ".gif", ".jpeg", ".jpg", ".ofx", ".pub",
            ".ps", ".psd", ".qxd", ".png", ".eps", ".dwg", ".dxf", ".ico", ".indd", ".iges", ".cr2", ".ai", ".3ds", ".pcx", ".sgv", ".wmf", ".met", ".pgm", ".ras", ".svm",
            ".xbm", ".emf", ".pbm", ".plt", ".sda", ".tga", ".xpm", ".pcd", ".pct", ".ppm", ".sgf"};

    public static String FileSavingFolder = "AcmesoftSecurePhotoDelete";
    public static String FileSavingTEMPFolder = "scanningresults";
    /**
     * 256 * 1024 = 262144 bytes.
     */
    public static long BUFFERSIZETHRESHOLD = 256 * 1024;//256kb
    /**
     * Indexed 0 to 4, holding the first through fifth tutorial layouts in that order.
     */
    public static int[] LayoutResourceids = new int[]{R.layout.fragment_tutorial_first, R.layout.fragment_tutorial_second, R.layout.fragment_tutorial_third, R.layout.fragment_tutorial_fourth, R.layout.fragment_tutorial_fifth};
    /**
     * hh with aa gives 12-hour time followed by an AM/PM marker; dtformat1 keeps only day, month
     * name and year.
     */
    public static String dtformat = "dd-MMM-yyyy hh:mm aa";
    public static String dtformat1 = "dd-MMM-yyyy";

    public static final String PRIVACY_POLICY_URL = "https://www.acmesoft.example/privacy-policy";
    public static final String TERM_OF_USE = "https://www.acmesoft.example/terms-of-use";
    /**
     * Starts false, so debug toasts, System.out output and the log service stay off unless this is
     * set to true.
     */
    public static boolean IsDebug = false;

    /**
     * AsyncTask.execute queues the deletion on AsyncTask's shared serial executor so the caller's
     * thread is not blocked; the catch only covers submitting the task, not failures inside
     * StorageChecker.
     */
    public static void DeleteTempFolder(final Context context) {
        try {
            AsyncTask.execute(() -> StorageChecker.DeleteTempFolder(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once at class initialization from FileSavingFolder, so reassigning FileSavingFolder
     * later does not change this path.
     */
    public static String sDefaultLogFilePath = FileSavingFolder + "/Logs";

    public static boolean isRateLaterPressed = false;

    /**
     * Clears the container, builds a banner sized to the current screen width, starts loading and
     * returns the AdView before any result arrives; the view is only placed in the layout once
     * onAdLoaded fires, so the container stays empty while the request is pending.
     */
    public static AdView LoadAd_onView(final LinearLayout layout, Activity activity) {
        layout.removeAllViews();
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ad_unit_id));
        adView.setAdSize(getAdSize(activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Clearing first keeps the container holding just this banner even if other views
                // were added while it loaded.
                layout.removeAllViews();
                layout.addView(adView);
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                if (IsDebug) {
                    Toast.makeText(activity, "Ad is closed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (IsDebug) {
                    Toast.makeText(activity, "Ad failed to load! error code: " + errorCode, Toast.LENGTH_SHORT).show();
                }
                // On failure a cross-promotion view takes the banner's place; the layout is hidden
                // when that view is null or its construction throws, so no empty strip is left on
                // screen.
                layout.removeAllViews();
                try {
                    DalsafenBottomAd Sysad = new DalsafenBottomAd(activity, ConstantHandler.Campaigning_ForDalsafenBottomADS);
                    View ResultView = Sysad.GetAdView();
                    if (ResultView != null) {
                        layout.addView(ResultView);
                        layout.setVisibility(View.VISIBLE);
                        // The analytics event is logged only when the fallback view was actually
                        // added.
                        setFirebaseAnalytics(activity);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (IsDebug) {
                    Toast.makeText(activity, "Ad left application!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return adView;
    }

    /**
     * The adaptive banner API takes a width in dp, so the pixel width is divided by density; for
     * example 1080 px at density 3.0 gives 360 dp, and the ad library then picks the height for
     * the current orientation.
     */
    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Opens the app's Play Store page through the market scheme and, when no activity handles that
     * scheme, falls back to the web page for the same package. NO_HISTORY keeps the store page out
     * of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
     */
    public static void SetRatingApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Loads a new interstitial on every call and shows it as soon as it loads, so calling this
     * puts a full-screen ad up once the network answers; nothing is kept between calls and load
     * failures are ignored.
     */
    public static void SetupInterstatialAd1(Context context){
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (IsDebug)
                        Toast.makeText(context, "Ad did not load", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    //region Iplogs
    public static String encript_log_msg_print(String strText) {
        // Only wraps the text in enc tags; the text inside is left as it is.
        return "<enc>" + strText + "</enc>";
    }

    /**
     * Prints in the form "ClassName: MethodName: Message", and only when IsDebug is true;
     * otherwise nothing is built or printed.
     */
    public static void System_out_println(String ClassName, String MethodName, String Message) {
        try {
            if (IsDebug) {
                String LogMsg = ClassName + ": " + MethodName + ": " + Message;
                System.out.println(LogMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void System_out_println(String msg) {
        try {
            if (IsDebug) {
                System.out.println(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts IPLogService only when IsDebug is true and the service is not already in the running
     * list, so repeated calls do not issue another startService.
     */
    public static void startLogService(Context context) {
        try {
            if (IsDebug) {
                ConstantHandler.System_out_println("ConstantHandler: startLogService()");
                if (!isServiceRunning(context, IPLogService.class.getName())) {
                    context.startService(new Intent(context, IPLogService.class));
                }
                ConstantHandler.System_out_println("ConstantHandler", "onCreate()", "=======Start IPLog Service======");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the full class name against each running service the ActivityManager reports; any
     * exception, such as a null manager, is logged and the result is false. On newer Android
     * versions the list covers only the app's own services, which is enough to find IPLogService.
     */
    public static boolean isServiceRunning(Context context, String myServiceClassName) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
                if (myServiceClassName.equals(service.service.getClassName()))
                    return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //endregion

    //region Other methods

    public static Account getAccount(AccountManager accountManager) {
        // Takes the first account of type com.google in the order AccountManager returns them, or
        // null when the device has none.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    /**
     * A Google account's name is its email address, so this returns that address, or null when no
     * such account exists.
     */
    public static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    public static String getAppVersion(Context context) {
        // Stays "0.0" when the package lookup fails; trim strips whitespace around a found
        // versionName.
        String strVersionName = "0.0";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            strVersionName = info.versionName;
            strVersionName = strVersionName.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersionName;
    }

    /**
     * Sets up a three-column grid. Fixed size lets layout skip re-measuring the RecyclerView when
     * adapter contents change, and 20 cached off-screen item views cut rebinding while scrolling;
     * nested scrolling is turned off so a parent scroll container handles scrolling.
     */
    public static void setRecycleProperty(RecyclerView recyclerView, Context context) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Uses isConnectedOrConnecting, so true is also returned while a connection is still being set
     * up; no active network or any exception gives false.
     */
    public static final boolean isInternetOn(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null)
                isConnected = activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public static final boolean isEmailValid(String email) {
        boolean isValidEmail = false;
        try {
            if (email.startsWith(".")) {
                return isValidEmail;
            }
            Pattern pattern = Pattern
                    .compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            isValidEmail = matcher.matches();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidEmail;
    }

    /**
     * Returns epoch milliseconds five days from now; adding to DAY_OF_MONTH rolls over month and
     * year ends, so the 29th of a 30-day month becomes the 4th of the next.
     */
    public static long get5Days(Context context) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());        // Set Current Date
        cal.add(Calendar.DAY_OF_MONTH, 5);  // number of days to add
        return cal.getTime().getTime();
    }

    /**
     * Records one SELECT_CONTENT event tagged as a cross-promotion view; LoadAd_onView calls it
     * only after the fallback view was added.
     */
    public static void setFirebaseAnalytics(Context context) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AcmesoftOfflineAds");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AcmesoftAds");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CrossPromotionTracking");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the saved scan JSON into DataController's shared groupModelList, replacing whatever
     * it held, then sums the item lists of all groups; groups of 3 and 5 items give 8. When Gson
     * yields null, for example for an empty string, the shared list becomes null and the count is
     * 0.
     */
    public static long getScanResultCount(Context context) {
        Gson gson = new Gson();
        String json = DataController.getInstance().pref.Get_LastScanResult(context);
        DataController.getInstance().groupModelList = gson.fromJson(json, new TypeToken<List<GroupModel>>() {
        }.getType());
        long ItemCount = 0;
        if (DataController.getInstance().groupModelList != null)
            for (GroupModel temp : DataController.getInstance().groupModelList) {
                ItemCount += temp.getItemList().size();
            }
        return ItemCount;
    }

    /**
     * Runs the install-tracking request off the main thread; params[0] is the raw referrer string
     * and goes into the query as it is.
     */
    public static class ReferrerAsync extends AsyncTask<String, Void, Void> {

        public Context context;

        public ReferrerAsync(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any failure to read the advertising ID is only logged, and adInfo stays
                    // null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpsURLConnection con = null;
                try {
                    String ad_id = adInfo.getId();
                    String manufacturer = android.os.Build.MANUFACTURER;

                    // The query carries the referrer, device model, OS release, a random number
                    // and the advertising ID; spaces, common in model names, are then replaced
                    // with %20 so the URL stays valid.
                    String urlString = "https://www.acmesoft.example/InstallTracking.aspx?productId=60&" + params[0] + "&device_name=" + Build.MODEL + "&os_version=" + Build.VERSION.RELEASE + "&random_number=" + ConstantHandler.randomLong() + "&ad_id=" + ad_id
                            + "&device_type=" + manufacturer;
                    urlString = urlString.replaceAll(" ", "%20");
                    con = (HttpsURLConnection) new URL(urlString).openConnection();
                    // A redirect reply is not followed and surfaces as its 3xx code, so only a
                    // direct 200 body is read.
                    con.setInstanceFollowRedirects(false);
                    String msg;
                    // The body is read only on 200, and it is just logged.
                    if (con.getResponseCode() == 200) {
                        InputStream obj = con.getInputStream();
                        msg = ConstantHandler.streamToText(obj);
                        Log.e("response", msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                    // Sits in finally, so the referrer is marked as handled whether the request
                    // succeeded, failed or got a non-200 code.
                    DataController.getInstance().pref.setInstallReferrer(context, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The connection is set up asynchronously; only the OK setup result goes on to read the
     * referrer, and other response codes are ignored.
     */
    public static void getInstallReferrer(final Context context) {
        try {
            InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(context).build();
            mReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            fetchReferrerDetails(context, mReferrerClient);
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchReferrerDetails(Context context, InstallReferrerClient mReferrerClient) {
        getReferrerDetails(context, mReferrerClient);
    }

    /**
     * Reads the referrer once, starts ReferrerAsync only for a non-empty referrer string, and ends
     * the connection on both the success path and the RemoteException path.
     */
    public static void getReferrerDetails(Context context, InstallReferrerClient mReferrerClient) {

        if (mReferrerClient == null)
            return;

        ReferrerDetails response;
        try {
            response = mReferrerClient.getInstallReferrer();
            // Logs the referrer together with the Play instant parameter before anything is sent.
            Log.e("referrer", "referrer  " + response.getInstallReferrer() + " play store params " + response.getGooglePlayInstantParam());

            String referrerUrl = response.getInstallReferrer();
            if (referrerUrl != null && !TextUtils.isEmpty(referrerUrl)) {
                new ConstantHandler.ReferrerAsync(context).execute(referrerUrl);
            }
            mReferrerClient.endConnection();

        } catch (RemoteException e) {
            e.printStackTrace();
            mReferrerClient.endConnection();
        }
    }


    /**
     * nextDouble is in [0, 1), so multiplying by 1234567 and truncating gives a value from 0 to
     * 1234566; it fills the random_number query value.
     */
    public static long randomLong() {
        return (long) (new Random().nextDouble() * 1234567);
    }

    public static long nextLong() {
        return (long) (new Random().nextDouble() * 1234567);
    }

    public static String streamToText(InputStream is) {
        return readStream(is);
    }

    /**
     * Joins lines without their line terminators, so a multi-line response becomes one line; a
     * read error is logged and whatever was read so far is returned. Closing the reader in finally
     * also closes the given stream.
     */
    public static String readStream(InputStream is) {
        BufferedReader rd = null;
        StringBuffer responseText = new StringBuffer();
        try {
            rd = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = rd.readLine()) != null) {
                responseText.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseText.toString();
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixel memory is allocated; the result
     * is {width, height} in pixels, and BitmapFactory sets both to -1 when the file cannot be
     * decoded.
     */
    public static int[] getImageDimension(String imgPath) {
        int[] value = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(imgPath).getAbsolutePath(), options);

        value[0] = options.outWidth;
        value[1] = options.outHeight;

        return value;
    }
    //endregion
}
