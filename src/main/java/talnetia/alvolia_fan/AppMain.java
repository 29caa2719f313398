package talnetia.alvolia_fan;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.ads.AdManager;
import app.debug.CrashHandler;
import app.debug.Logger;
import app.keyboard.SystemUtils;
import callbacks.Event;
import callbacks.EventListener;
import model.ActionOrigin;

/**
 * The application: the app context, the one event bus, the worker executor, the data folder and the
 * one ad manager.
 */
public class AppMain extends Application {

    private static AppMain instance;
    /** One folder under three names: sets, media and language packs are read from where they are stored. */
    public static File storageDir, dataDir, mediaDir;
    public static final UiLock uiLock = new UiLock();
    public static final AdvertisingInfo advertisingInfo = new AdvertisingInfo();
    private final EventBus eventBus = new EventBus();
    /**
     * A cached pool reuses idle threads and makes new ones as needed, with no bound.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private AdManager adManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first. getEventBus, getAdManager and setAdManager dereference it, so
        // they fail before onCreate.
        instance = this;
        storageDir = dataDir = mediaDir = getFilesDir();
        CrashHandler.install();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // ticks the countdowns of the set list once a second
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(new Event() {
                    @Override
                    public String getType() {
                        return "APPLICATION_TIMER_EVENT";
                    }
                });
                // The runnable reposts itself after each post and is not kept anywhere, so the
                // event comes once a second for the whole life of the process.
                mainHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public static AppMain getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static EventBus getEventBus() {
        return instance.eventBus;
    }

    /**
     * This returns the same bus as getEventBus.
     */
    public static EventBus getEventManager() {
        return instance.eventBus;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static AdManager getAdManager() {
        return instance.adManager;
    }

    public static void setAdManager(AdManager manager) {
        instance.adManager = manager;
    }

    public static String getVendorId() {
        return SystemUtils.getDeviceId();
    }

    /** Analytics stand-in: the event is only logged. */
    public static void logEvent(ActionOrigin origin, String name) {
        Logger.logDebug("AppMain", origin + " " + name);
    }

    public static void trackEvent(ActionOrigin origin, String name) {
        logEvent(origin, name);
    }

    /** Deletes the folder's contents, and the folder itself when deleteRoot is set. */
    public static void deleteFiles(File file, boolean deleteRoot) {
        // listFiles gives null for a plain file or an unreadable folder, so such a file has no
        // children to walk.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children) deleteFiles(child, true);
        // Children are removed first because File.delete fails on a folder that is not empty.
        if (deleteRoot) file.delete();
    }

    /** The one event bus: listeners by event type, told on the main thread. */
    public class EventBus {
        private final HashMap<String, List<EventListener>> listeners = new HashMap<>();

        public synchronized void addListener(String type, EventListener listener) {
            // Each listener is kept once per type, so adding it again does nothing.
            if (!listeners.containsKey(type)) listeners.put(type, new ArrayList<EventListener>());
            if (!listeners.get(type).contains(listener)) listeners.get(type).add(listener);
        }

        public synchronized void removeListener(String type, EventListener listener) {
            // Removing a listener from an unknown type does nothing.
            if (listeners.containsKey(type)) listeners.get(type).remove(listener);
        }

        public void post(final Event event) {
            // A post from another thread is passed to the main thread and sent from there, so
            // listeners always run on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        post(event);
                    }
                });
                return;
            }
            List<EventListener> list;
            synchronized (this) {
                // The list is copied under the lock, so listeners can add or remove listeners
                // while they are being told.
                list = listeners.containsKey(event.getType()) ? new ArrayList<>(listeners.get(event.getType())) : new ArrayList<EventListener>();
            }
            // Listeners run outside the lock, in the order they were added.
            for (EventListener listener : list) listener.onEvent(event);
        }

        public void dispatchEvent(Event event) {
            post(event);
        }
    }

    /** Held while a purchase or another blocking flow runs. */
    public static class UiLock {
        private boolean active;

        public boolean isActive() {
            return active;
        }
    }

    /** Advertising id stand-in: the id of a device that limits ad tracking. */
    public static class AdvertisingInfo {
        public String getAdvertisingId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
