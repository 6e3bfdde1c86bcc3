/*
 * Enables MultiDex before startup and, in onCreate, builds the App object that sets up push
 * notifications, preferences, the database, storage, the notification worker, the image loader,
 * crash reporting and the copy of the asset cache. App's static accessors reach that object
 * through BaseApp.getInstance(), so they work only after onCreate has built it. App also keeps
 * in-memory lists of item-change and login-change listeners. In one shared-preferences file it
 * stores a first-launch flag, a reward flag, the OneSignal id and a set of notification ids marked
 * for cleaning.
 */
package cz.jalmevel.cityguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daimajia.slider.library.ImageSliderPicassoFactory;
import com.facebook.stetho.Stetho;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import cz.jalmevel.BaseApp;
import cz.jalmevel.cityguide.entity.Content;
import cz.jalmevel.cityguide.entity.Item;
import cz.jalmevel.cityguide.util.AppUtils;
import cz.jalmevel.cityguide.util.DB;
import cz.jalmevel.cityguide.util.DeveloperUtils;
import cz.jalmevel.cityguide.util.ItemChangeListener;
import cz.jalmevel.cityguide.util.LoginChangeListener;
import cz.jalmevel.cityguide.util.OneSignalUtils;
import cz.jalmevel.cityguide.util.Preferences;
import cz.jalmevel.cityguide.util.RandomString;
import cz.jalmevel.cityguide.workmanager.NotificationProcessorStartWorker;
import cz.jalmevel.picasso.PicassoDiskCache;
import cz.jalmevel.util.CalendarUtils;
import cz.jalmevel.util.EmptinessChecker;
import cz.jalmevel.util.Platform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.importer.StorageHelper;
import org.json.JSONObject;

/**
 * Base Application with initialization of singletons and workers
 */
public class Application extends android.app.Application {

    private static final String TAG = Application.class
            .getSimpleName();

    /**
     * One private preferences file holds all the flags, ids and the cleaning set below.
     */
    private static final String DEFAULT_PREFERENCES = "cz.jalmevel.cityguide.default_preferences";
    private static final String FIRST_LAUNCH = "cz.jalmevel.cityguide.first_launch_v2";
    private static final String PROMO_SENT = "cz.jalmevel.cityguide.promo_sent";
    private static final String ONESIGNAL_ID = "cz.jalmevel.cityguide.onesignal_id";

    @Override
    public void onCreate() {
        super.onCreate();

        synchronized (this) {
            new App(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time App is built.
        MultiDex.install(this);
    }

    /**
     * Holds the app-wide objects and listener lists. Its static methods read them through
     * getApp().
     */
    public static class App extends BaseApp {

        private List<ItemChangeListener> itemChangeListeners = new ArrayList<ItemChangeListener>();
        private List<LoginChangeListener> loginChangeListeners = new ArrayList<LoginChangeListener>();

        private final Preferences preferences;
        private final DB db;

        public App(final Context context) {
            super(context);

            // Entity util initialization - not so elegant
            CalendarUtils.setLocaleCZ();

            // Push setup and the first-launch subscription happen only when this returns true.
            // Otherwise the first-launch flag stays true, because it is cleared only inside this
            // block.
            if(AppUtils.handleGooglePlayServices()) {
                // OneSignal push notifications
                OneSignal.startInit(context)
                        .disableGmsMissingPrompt(true)
                        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                        .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                            // This fires when a notification is opened by tapping on it.
                            @Override
                            public void notificationOpened(OSNotificationOpenResult result) {
                                String title = result.notification.payload.title;
                                String alert = result.notification.payload.body;

                                Intent in = DashboardActivity.intent(context);
                                // NEW_TASK is needed because the activity is started from a
                                // non-activity context. CLEAR_TOP and REORDER_TO_FRONT reuse a
                                // dashboard that is already running.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                in.putExtra("notificationReceived", true);

                                JSONObject data = result.notification.payload.additionalData;
                                // The guid extra is added only when the payload carries additional
                                // data, and it is null when that data has no "guid" key.
                                if(data != null) {
                                    String guid = data.optString("guid", null);
                                    in.putExtra("notificationItemGuid", guid);
                                }
                                in.putExtra("notificationTitle", title);
                                in.putExtra("notificationMessage", alert);
                                context.startActivity(in);
                            }

                        }).init();


                // When OneSignal reports its user id, the id is saved and replaces the
                // crash-reporting identifier set further down.
                OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                    @Override
                    public void idsAvailable(String userId, String registrationId) {
                        saveOneSignalIdToPrefs(userId);
                        Crashlytics.setUserIdentifier(userId);
                    }
                });
                OneSignalUtils.loadSubscribedSegments();
                // on first launch, subscribe to checked or missing segments
                if(isFirstLaunch()) {
                    OneSignalUtils.subscribeCheckedOrMissingSegments(context);
                    setFirstLaunch(false);
                }
            }
            // getPreferences() further down reads this field through BaseApp.getInstance(), so it
            // depends on that returning this App while the constructor is still running.
            preferences = new Preferences(context);
            db = new DB(context);

            StorageHelper.init(context, false);

            // Schedule notification processor
            NotificationProcessorStartWorker.schedule();

            if(DeveloperUtils.isDeveloper()) {
                DeveloperUtils.savePreparatorNameIfNotEmpty();
            }

            Picasso.Builder builder = new Picasso.Builder(context);
            builder.memoryCache(new PicassoDiskCache(context));
            builder.downloader(new OkHttp3Downloader(context));
            picasso = builder.build();
            // The same Picasso instance goes to the image slider and is returned by getPicasso().
            ImageSliderPicassoFactory.setPicasso(picasso);

            // If no OneSignal id has been saved yet, this is a new random "X_"-prefixed
            // 32-character id. It is not stored, so it differs on each launch until idsAvailable
            // saves a real one.
            Crashlytics.setUserIdentifier(getOneSignalId());

            // copy asset cache after an app version change
            try {
                String state = Environment.getExternalStorageState();
                // The asset cache is refreshed only when external storage is mounted.
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    Preferences pref = getPreferences();
                    String lastAppVersion = pref.getLastAppVersion();
                    String currentAppVersion = Platform.getAppVersionName(context);
                    // For example, a stored "1.2" and a current "1.3" clear the Caches folder,
                    // copy the non-image assets and store "1.3". Equal versions do nothing, and an
                    // empty stored value, as on a first install, forces the refresh.
                    if (EmptinessChecker.isEmpty(lastAppVersion) || !lastAppVersion.equals(currentAppVersion)) {
                        AppUtils.deleteFilesInFolder("Caches");
                        AppUtils.copyAssetsNonImage(context, "Caches");
                        // The version is stored only after the copy succeeds, so a failure leaves
                        // the old value and the refresh is tried again on the next start.
                        pref.putLastAppVersion(currentAppVersion);
                    }
                }
            } catch (Exception e) {
                // A failed cache copy is only logged, and startup goes on.
                Log.e(TAG, "Error while copying asset cache", e);
            }

            if(DeveloperUtils.isDeveloper()) {
                // vyhledavani v debug chrome inspectoru
                Stetho.initializeWithDefaults(context);
            }
        }

        private static App getApp() {
            // Relies on the registered BaseApp instance being this App; any other type would fail
            // the cast.
            return (App) BaseApp.getInstance();
        }

        public static DB getDB() {
            return getApp().db;
        }

        public static Picasso getPicasso() {
            return getApp().picasso;
        }

        public static Preferences getPreferences() {
            return getApp().preferences;
        }

        public static void addItemChangeListener(ItemChangeListener listener) {
            App app = getApp();
            app.itemChangeListeners.add(listener);
        }

        public static void removeItemChangeListener(ItemChangeListener listener) {
            App app = getApp();
            app.itemChangeListeners.remove(listener);
        }

        /**
         * Listeners run one after another on the caller's thread, in the order they were
         * registered.
         */
        public static void fireItemChangeListeners(Item item) {
            App app = getApp();
            for (ItemChangeListener listener : app.itemChangeListeners) {
                listener.onItemChange(item);
            }
        }

        public static void addLoginChangeListener(LoginChangeListener listener) {
            App app = getApp();
            app.loginChangeListeners.add(listener);
        }

        public static void removeLoginChangeListener(LoginChangeListener listener) {
            App app = getApp();
            app.loginChangeListeners.remove(listener);
        }

        public static void fireLoginChangeListeners(Content content) {
            App app = getApp();
            for (LoginChangeListener listener : app.loginChangeListeners) {
                listener.onLoginChange(content);
            }
        }

        public static boolean isFirstLaunch() {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            // A missing key means the app has never finished a first launch, so the default is
            // true.
            return sharedPref.getBoolean(FIRST_LAUNCH, true);
        }

        public static void setFirstLaunch(boolean firstLaunch) {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(
                    DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(FIRST_LAUNCH, firstLaunch);
            editor.apply();
        }

        public static void setRewardImported() {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(
                    DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(PROMO_SENT, true);
            editor.apply();
        }

        public static boolean getRewardImported() {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            // Stays false until setRewardImported() writes true.
            return sharedPref.getBoolean(PROMO_SENT, false);
        }

        public static void saveOneSignalIdToPrefs(String onesignalId) {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(
                    DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(ONESIGNAL_ID, onesignalId);
            editor.apply();
        }

        public static String getOneSignalId() {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            return sharedPref.getString(ONESIGNAL_ID, "X_" + new RandomString(32).nextString());
        }

        /**
         * Ids are matched as decimal strings, for example 42 matches "42". If the id is absent,
         * the unchanged set is still written back.
         */
        public static void removeNotificationForCleaning(long guid) {
            Set<String> set = getNotificationForCleaningStringSet();
            for (String s : set) {
                if (s.equals("" + guid)) {
                    set.remove(s);
                    break;
                }
            }
            putNotificationForCleaningStringSet(set);
        }

        public static void putNotificationForCleaning(long guid) {
            Set<String> set = getNotificationForCleaningStringSet();
            // Stored as a decimal string, so adding the same guid twice leaves a single entry.
            set.add("" + guid);
            putNotificationForCleaningStringSet(set);
        }

        public static ArrayList<Long> getNotificationForCleaningList() {
            Set<String> idsSet = getNotificationForCleaningStringSet();
            ArrayList<Long> ret = new ArrayList<>();
            if (idsSet != null) {
                for (String s : idsSet) {
                    try {
                        // An entry that cannot be parsed is logged and skipped, so the list may be
                        // shorter than the stored set.
                        ret.add(Long.valueOf(s));
                    } catch (Exception e) {
                        Log.e("ParseException", e.toString());
                    }
                }
            }
            return ret;
        }

        private static void putNotificationForCleaningStringSet(Set<String> set) {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(
                    DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putStringSet("subscribedCleaningNotificationIds", set);
            // commit() writes synchronously, unlike apply() elsewhere, so the set is saved before
            // a following read-modify-write reads it.
            editor.commit();
        }

        private static Set<String> getNotificationForCleaningStringSet() {
            SharedPreferences sharedPref = App.getContext().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
            // copy, the instance returned by SharedPreferences must not be modified
            return new HashSet<String>(sharedPref.getStringSet("subscribedCleaningNotificationIds", new HashSet<String>()));
        }
    }
}
