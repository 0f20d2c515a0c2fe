/*
 * Gets one location fix from the platform LocationManager, reverse-geocodes it to province, city
 * and district, and posts the result to a listener on the main thread. startLocation reuses a last
 * known fix younger than two minutes; otherwise it asks for a single update on the main looper.
 * Both paths meet in deliver, which runs the Geocoder on a new thread and posts back through the
 * shared main Handler. The class is a lazily created singleton bound to the application context.
 * If location services are off or permission is missing, the listener is never called.
 */
package com.talmevik.firefly.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talmevik.common.base.App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 系统定位：取一次位置，反查省市区后在主线程回调
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";
    private static final long MAX_LAST_AGE = 2 * 60 * 1000L;//最近一次定位 2 分钟内可直接使用

    /**
     * volatile is what makes the double-checked locking in getInstance hand out only a fully
     * constructed instance.
     */
    private static volatile LocationUtil instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationUtil() {
        // The application context lets the singleton outlive any Activity without holding one.
        context = App.getAppContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance() {
        if (instance == null) {
            synchronized (LocationUtil.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new LocationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 系统位置服务是否打开
     */
    public boolean openLocationService() {
        // True when GPS or network is enabled; false when the system service is unavailable.
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 定位一次，需已有定位权限
     */
    public void startLocation(final OnLocationListener listener) {
        if (!openLocationService()) {
            return;
        }
        // Network is preferred when both are enabled, GPS otherwise; openLocationService has
        // already ensured at least one is on.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            // Example: a fix taken 90 000 ms ago is under MAX_LAST_AGE (120 000 ms), so it is
            // delivered without a new request.
            if (last != null && System.currentTimeMillis() - last.getTime() < MAX_LAST_AGE) {
                deliver(last, listener);
                return;
            }
            // Callbacks arrive on the main looper; for a single update only onLocationChanged
            // carries a result.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Either location call can throw this without permission; in that case the listener is
            // not called.
            Log.e(TAG, "startLocation: no location permission", e);
        }
    }

    /**
     * 反查地址（耗时，放在子线程），结果在主线程回调
     */
    private void deliver(final Location location, final OnLocationListener listener) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // With no geocoder service on the device, the coordinates still arrive, with empty strings
        // for all three names.
        if (!Geocoder.isPresent()) {
            mainHandler.post(() -> listener.onLocation("", "", "", latitude, longitude));
            return;
        }
        // getFromLocation may block on network I/O, so it runs off the main thread.
        new Thread(() -> {
            String province = "";
            String city = "";
            String area = "";
            try {
                // Asks for names in the Chinese locale and for at most one match, which is the
                // only one used.
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = nonNull(address.getAdminArea());
                    city = nonNull(address.getLocality());
                    area = nonNull(address.getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // On failure the empty names set above are still posted with the coordinates, so
                // the listener is called once either way.
                Log.e(TAG, "deliver: geocoder failed", e);
            }
            // The lambda below needs effectively final copies of values reassigned in the try.
            final String p = province;
            final String c = city;
            final String a = area;
            mainHandler.post(() -> listener.onLocation(p, c, a, latitude, longitude));
        }).start();
    }

    /**
     * Keeps a missing address part as an empty string, so the listener never receives null names.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public interface OnLocationListener {
        /**
         * @param province  省
         * @param city      市
         * @param area      区
         * @param latitude  纬度
         * @param longitude 经度
         */
        void onLocation(String province, String city, String area, double latitude, double longitude);
    }
}
