// Stand-in for the car's head unit as the phone reaches it through the CarLife app (package com.baidu.galdera, a
// host program that isn't rebuilt here): the link service the app binds (GaldeRaLink, action
// RESPOND_AIDL_MESSAGE), which keeps the app's registration and listeners, and the car side's own navigation state
// that its provider content://com.baidu.galdera.navi answers (GalderaNaviBridge). Plugging the car in adds the car
// display (a surface of this side that the app's virtual display draws into) and unplugging removes it; the car
// asks the app's navigation state and tells it that navigation ended through the app's business listener; what
// the app sends on its guidance controller is kept in `received`.
package standin.carlife;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Surface;

import com.baidu.carlifelink.listener.IDayNightModeController;
import com.baidu.carlifelink.listener.IDisplayController;
import com.baidu.carlifelink.listener.IGaldeRaManager;
import com.baidu.carlifelink.listener.IInduceMessageController;
import com.baidu.carlifelink.listener.ILifecycleListener;
import com.baidu.carlifelink.listener.IMusicController;
import com.baidu.carlifelink.listener.IOnBizListener;
import com.baidu.carlifelink.listener.IOnFocusListener;
import com.baidu.carlifelink.listener.IOnTouchListener;
import com.baidu.carlifelink.listener.IOnVoiceControlListener;
import com.baidu.carlifelink.listener.ISettingListener;
import com.baidu.carlifelink.listener.ITTSController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HeadUnit extends IGaldeRaManager.Stub {

    public static final String PACKAGE = "com.baidu.galdera";
    public static final String ACTION = "android.intent.action.RESPOND_AIDL_MESSAGE";
    public static final String NAVI_AUTHORITY = "com.baidu.galdera.navi";

    /** The head unit the navigation provider answers for. */
    static volatile HeadUnit current;

    /** Packages registered on the link. */
    public final Set<String> registered = new HashSet<>();
    /** What the app sent on its guidance controller, one line per call. */
    public final List<String> received = new ArrayList<>();
    /** The car side's own guidance and cruise. */
    public volatile boolean naviOn, cruiseOn;

    private ILifecycleListener lifecycle;
    private IOnBizListener biz;
    private String page;
    private Surface surface;

    public HeadUnit() {
        current = this;
    }

    /** The intent the app binds the link with. */
    public static Intent bindIntent() {
        return new Intent(ACTION).setPackage(PACKAGE);
    }

    // ---- the car ----

    /** The car is plugged in: the app hears it and gets the car display of the given size. */
    public void plugIn(String displayName, int width, int height, int densityDpi) throws RemoteException {
        lifecycle.onConnectToHuChanged(true);
        surface = new Surface(new SurfaceTexture(0));
        lifecycle.onDisplayAddedV2(displayName, surface, width, height, densityDpi, displayName);
        lifecycle.onDisplayActivated(displayName);
    }

    /** The car is unplugged: its display goes away, then the link to it. */
    public void unplug(String displayName) throws RemoteException {
        lifecycle.onDisplayRemove(displayName);
        lifecycle.onConnectToHuChanged(false);
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /** Asks the app whether it is navigating (null: the app doesn't answer). */
    public Boolean queryNaviStatus() throws RemoteException {
        Bundle answer = biz.invokeMethod(new Intent("query_navi_status"));
        return answer == null ? null : answer.getBoolean("navi_status");
    }

    /** Tells the app that navigation on the car ended. */
    public void exitNavi() throws RemoteException {
        biz.invokeMethod(new Intent("notify_exit_navi"));
    }

    // ---- the link service ----

    @Override
    public boolean register(String pkgName) {
        registered.add(pkgName);
        return true;
    }

    @Override
    public boolean unregister(String pkgName) {
        return registered.remove(pkgName);
    }

    @Override
    public void addLifecycleListener(String pkgName, ILifecycleListener listener) {
        lifecycle = listener;
    }

    @Override
    public void removeLifecycleListener(String pkgName, ILifecycleListener listener) {
        lifecycle = null;
    }

    @Override
    public void addBizListener(String pkgName, IOnBizListener listener) {
        biz = listener;
    }

    @Override
    public void removeBizListener(String pkgName, IOnBizListener listener) {
        biz = null;
    }

    @Override
    public void addDayNightListener(String pkgName, IDayNightModeController controller) {
    }

    @Override
    public void removeDayNightListener(String pkgName, IDayNightModeController controller) {
    }

    @Override
    public void addFocusListener(String pkgName, IOnFocusListener listener) {
    }

    @Override
    public void removeFocusListener(String pkgName, IOnFocusListener listener) {
    }

    @Override
    public void addSettingListener(String pkgName, ISettingListener listener) {
    }

    @Override
    public void removeSettingListener(String pkgName, ISettingListener listener) {
    }

    @Override
    public void addVoiceControlListener(String pkgName, IOnVoiceControlListener listener) {
    }

    @Override
    public void removeVoiceControlListener(String pkgName, IOnVoiceControlListener listener) {
    }

    @Override
    public void setOnTouchListener(String pkgName, String tag, IOnTouchListener listener) {
    }

    @Override
    public void removeOnTouchListener(String pkgName, String tag, IOnTouchListener listener) {
    }

    @Override
    public Bundle invokeMethod(String pkgName, Intent intent) {
        return null;
    }

    @Override
    public IDisplayController getDisplayController(String pkgName) {
        return new IDisplayController.Stub() {
            @Override
            public void startDisplay(String name) {
                page = name;
            }

            @Override
            public void stopDisplay(String name) {
                page = null;
            }

            @Override
            public String currentDisplayPage(String pageName) {
                return page;
            }
        };
    }

    @Override
    public IInduceMessageController getInduceMessageController(String pkgName) {
        return new IInduceMessageController.Stub() {
            @Override
            public void onInduceMessage(Bitmap bitmap, String message, String distance) {
                add("induce " + message + " " + distance);
            }

            @Override
            public void onInduceMessageSeparate(Bitmap bitmap, String crossName, String distance, String address,
                                                String remainTime) {
                add("induce " + crossName + " " + distance + " " + address + " " + remainTime);
            }

            @Override
            public void onInduceAllMessageSeparate(Bitmap bitmap, String cType, String roadDirection, String cName,
                                                   String distance, String remainTime, String totalTime, String tra,
                                                   String trans, String alerts) {
                add("induce all " + cName + " " + distance + " " + remainTime + " " + totalTime);
            }

            @Override
            public void onNaviStateChange(boolean state) {
                add("navi " + state);
            }

            @Override
            public void onNaviErrorMessage(String errMsg) {
                add("navi error " + errMsg);
            }

            @Override
            public void sendEtaMessage(String etaString) {
                add("eta " + etaString);
            }

            @Override
            public void onCruiseStateChange(boolean state) {
                add("cruise " + state);
            }

            @Override
            public void sendCruiseMessage(String cruiseInfo) {
                add("cruise " + cruiseInfo);
            }
        };
    }

    @Override
    public ITTSController getTTSController(String pkgName) {
        return new ITTSController.Stub() {
        };
    }

    @Override
    public IMusicController getMusicController(String pkgName) {
        return new IMusicController.Stub() {
        };
    }

    private synchronized void add(String line) {
        received.add(line);
    }

    /**
     * The car side's navigation provider: "status" and "cruise_status" (column "status", 1 while on), and the
     * "exit" and "exit_cruise" commands (insert) that end them.
     */
    public static class NaviProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            HeadUnit unit = current;
            String path = uri.getLastPathSegment();
            if (unit == null || !("status".equals(path) || "cruise_status".equals(path))) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"status"});
            cursor.addRow(new Object[]{("status".equals(path) ? unit.naviOn : unit.cruiseOn) ? 1 : 0});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            HeadUnit unit = current;
            String path = uri.getLastPathSegment();
            if (unit == null) {
                return null;
            }
            if ("exit".equals(path)) {
                unit.naviOn = false;
            } else if ("exit_cruise".equals(path)) {
                unit.cruiseOn = false;
            } else {
                return null;
            }
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
