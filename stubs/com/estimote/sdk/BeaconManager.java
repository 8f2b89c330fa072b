// Stand-in for the Estimote SDK (com.estimote.sdk.BeaconManager): answers from the device's
// Bluetooth adapter; ranging reports, once, the beacons the sample data places at the venue (the
// "Sensors" rows of the event files in the backend stand-in's data folder, system property
// "ws.e2m.backend.data"); the system property "beacons.near" ("major:minor,...") stands for where the
// device is: only those of them are in range.
package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private final BluetoothAdapter adapter;
    private RangingListener rangingListener;

    /**
     * The context is ignored here, while the Estimote SDK's manager keeps it to bind its beacon
     * service; connect in this stub calls back without binding anything.
     */
    public BeaconManager(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean hasBluetooth() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void connect(final ServiceReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void disconnect() {
        rangingListener = null;
    }

    /**
     * The Estimote SDK keeps reporting after every scan period until ranging stops, but this stub
     * posts one report built from the data files at the time of the call.
     */
    public void startRanging(final Region region) {
        final List<Beacon> beacons = placed();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rangingListener != null) rangingListener.onBeaconsDiscovered(region, beacons);
            }
        });
    }

    private static List<Beacon> placed() {
        List<Beacon> beacons = new ArrayList<>();
        File[] files = new File(System.getProperty("ws.e2m.backend.data", "stubs/e2m/backend/data")).listFiles();
        for (int f = 0; files != null && f < files.length; f++) {
            if (!files[f].getName().startsWith("event-")) continue;
            try {
                JSONObject sensors = new JSONObject(new String(Files.readAllBytes(files[f].toPath()), StandardCharsets.UTF_8)).optJSONObject("Sensors");
                JSONArray rows = sensors == null ? new JSONArray() : sensors.getJSONArray("Data");
                String near = System.getProperty("beacons.near");
                for (int i = 0; i < rows.length(); i++) {
                    String at = rows.getJSONObject(i).getInt("Major") + ":" + rows.getJSONObject(i).getInt("Minor");
                    if (near == null || ("," + near + ",").contains("," + at + ","))
                        beacons.add(new Beacon("B9407F30-F5F8-466E-AFF9-25556B57FE6D", rows.getJSONObject(i).getInt("Major"), rows.getJSONObject(i).getInt("Minor")));
                }
            } catch (Exception unreadable) {
                // no beacons from this file
            }
        }
        return beacons;
    }
}
