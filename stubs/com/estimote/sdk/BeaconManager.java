// Stand-in for the Estimote SDK (com.estimote.sdk.BeaconManager): answers from the device's
// Bluetooth adapter (no beacons are ranged).
package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BeaconManager {
    private final BluetoothAdapter adapter;

    public BeaconManager(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean hasBluetooth() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }
}
