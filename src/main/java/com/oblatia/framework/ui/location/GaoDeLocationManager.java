package com.oblatia.framework.ui.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the phone is, through the platform's location service, and tells the listener the
 * place (coordinates, province, address and city) until stopLocation. Without the location
 * permission or an enabled provider the listener hears the failure.
 */
public class GaoDeLocationManager {

    /** Hears the located place, or that no place could be had. */
    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String province, String addr, String city);

        /** No location: no permission, no enabled provider, or the service refused. */
        default void onLocationFail() {
        }
    }

    private static GaoDeLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationListener platformListener;
    private OnLocationListener listener;

    public static synchronized GaoDeLocationManager getInstance() {
        if (instance == null) {
            instance = new GaoDeLocationManager();
        }
        return instance;
    }

    /** Starts locating; each fix is told to the listener until stopLocation. */
    public void startLocation(Context context, OnLocationListener onLocationListener) {
        stopLocation();
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        listener = onLocationListener;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = pickProvider(appContext);
        if (provider == null) {
            fail(onLocationListener);
            return;
        }
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                resolve(appContext, location, onLocationListener);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            stopLocation();
            fail(onLocationListener);
        }
    }

    /** Stops locating; the listener hears nothing more. */
    public void stopLocation() {
        if (locationManager != null && platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
        platformListener = null;
        listener = null;
    }

    /** The network provider, else GPS, of those enabled and allowed; null when none is. */
    private String pickProvider(Context context) {
        if (locationManager == null) {
            return null;
        }
        boolean coarse = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean fine = context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if ((coarse || fine) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /** Looks the place up by its coordinates (off the main thread) and tells the listener. */
    private void resolve(final Context context, final Location location, final OnLocationListener target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String province = null;
                String addr = null;
                String city = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            province = address.getAdminArea();
                            city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                            addr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String p = province;
                final String a = addr;
                final String c = city;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == target) {
                            target.onLocation(location.getLatitude(), location.getLongitude(), p, a, c);
                        }
                    }
                });
            }
        }, "location-geocode").start();
    }

    private void fail(final OnLocationListener target) {
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onLocationFail();
            }
        });
    }
}
