/*
 * Scans for Bluetooth Low Energy advertisements and turns how regularly each named device is seen
 * into an ALIVE or DEAD verdict. Callers pass two listeners to the public start. It registers for
 * adapter state broadcasts, reports permission and adapter status, and begins scanning only when
 * the location permission is granted and Bluetooth is on. Every sighting timestamps the device's
 * FailureDetector in a shared map, and a Handler-driven check every 500 ms turns each detector's
 * phi value into a verdict for the success listener. Adapter on/off broadcasts start and stop
 * scanning but keep the listeners, while the public stop also drops the listeners and unregisters
 * the receiver.
 */
package com.obreto.carsharefx.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BluetoothManager {
  /**
   * Runtime permission that gates scanning; the public start reports NOT_ALLOWED when it is not
   * granted.
   */
  static public final String BLUETOOTH_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

  /**
   * Request code the activity gets back in its permission result callback.
   */
  static public final int PERMISSION_REQUEST_CODE = 1002;
  static private final String PERMISSIONS[] = {
      BLUETOOTH_PERMISSION
  };

  /**
   * Milliseconds between health checks.
   */
  private static final int TASK_PERIOD = 500;
  /**
   * Each detector keeps at most this many recent intervals and drops the oldest beyond it.
   */
  private static final int MAX_SAMPLES = 1000;
  /**
   * Intervals needed before phi is computed. With fewer, phi is 0 and the device counts as ALIVE,
   * so a device needs six sightings before it can be reported DEAD.
   */
  private static final int MIN_SAMPLES = 5;
  /**
   * Cutoff on phi. Since phi = elapsed / (mean × ln 10), a device stays ALIVE until it has been
   * silent for about 6.9 mean intervals.
   */
  private static final int THRESHOLD = 3;

  static public void requestPermission(@Nonnull Activity activity) {
    ActivityCompat.requestPermissions(
        activity,
        PERMISSIONS,
        PERMISSION_REQUEST_CODE
    );
  }

  /**
   * Returns true as soon as any listed permission wants a rationale shown.
   */
  static public boolean shouldShowRequestPermissionRationale(@Nonnull Activity activity) {
    for(String permission : PERMISSIONS) {
      if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return true;
      }
    }

    return false;
  }

  private final @Nonnull Context context;
  /**
   * A detector is created on a device's first sighting and never removed, so every named device
   * seen since construction keeps being reported.
   */
  private final @Nonnull Map<BluetoothDevice, FailureDetector> deviceHistory = new HashMap<>();
  /**
   * Created without a looper argument, so it posts to the looper of the thread that constructs the
   * manager, and the health checks run there.
   */
  private final @Nonnull Handler handler = new Handler();
  /**
   * Reports every known named device once, then reposts itself. The private start calls it
   * directly so the first report is immediate, and stop removes the pending post.
   */
  private final @Nonnull Runnable healthChecker = new Runnable() {
    @Override
    public void run() {
      for (BluetoothDevice device : deviceHistory.keySet()) {
        if(device.getName() == null) {
          continue;
        }

        DeviceState state;

        // Example: with a mean interval of 1000 ms and 5000 ms since the last sighting, phi ≈
        // 2.17, so the device is ALIVE; after 8000 ms phi ≈ 3.47, so it is DEAD.
        if (deviceHistory.get(device).phi(System.currentTimeMillis()) < THRESHOLD) {
          state = DeviceState.ALIVE;
        } else {
          state = DeviceState.DEAD;
        }

        if(successListener != null) {
          successListener.onBluetoothDevice(state, device.getName(), device.getAddress());
        }
      }

      handler.postDelayed(healthChecker, TASK_PERIOD);
    }
  };

  /**
   * Follows adapter power changes while registered. Turning off calls stop(false), so the
   * listeners and this receiver stay in place for the next turn-on.
   */
  private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        switch (state) {
          case BluetoothAdapter.STATE_ON:
            start();

            statusListener.onBluetoothStatus(BluetoothState.ON);
            break;
          case BluetoothAdapter.STATE_OFF:
            stop(false);

            statusListener.onBluetoothStatus(BluetoothState.OFF);
            break;
        }
      }
    }
  };

  ScanCallback scanCallback = null;

  /**
   * Scan callback for versions before Lollipop, held in a field so stopLeScan receives the same
   * instance.
   */
  final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> addDeviceToHistory(device);

  private final BluetoothAdapter adapter;

  private @Nullable SuccessListener successListener;
  private @Nullable StatusListener statusListener;

  private boolean isRunning;

  public BluetoothManager(@Nonnull Context context) {
    this.context = context;

    adapter = BluetoothAdapter.getDefaultAdapter();

  }

  public boolean isRunning() {
    return isRunning;
  }

  /**
   * Status is reported in order: ALLOWED or NOT_ALLOWED, then ON or OFF. Example: with the
   * permission granted but the adapter off, it reports ALLOWED, then OFF, and does not scan; a
   * later STATE_ON broadcast then starts scanning.
   */
  public void start(@Nonnull SuccessListener successListener, @Nonnull StatusListener statusListener) {
    this.successListener = successListener;
    this.statusListener = statusListener;

    // Registered before the checks, so a later turn-on is noticed even when scanning cannot start
    // now.
    context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    boolean canStart = false;

    if(ContextCompat.checkSelfPermission(context, BLUETOOTH_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
      statusListener.onBluetoothStatus(BluetoothState.NOT_ALLOWED);
    } else {
      canStart = true;

      statusListener.onBluetoothStatus(BluetoothState.ALLOWED);
    }

    if(!adapter.isEnabled()) {
      canStart = false;

      statusListener.onBluetoothStatus(BluetoothState.OFF);
    } else {
      statusListener.onBluetoothStatus(BluetoothState.ON);
    }

    if(canStart) {
      start();
    }
  }

  private void start() {
    // Keeps a second call from starting a duplicate scan and a second self-reposting health
    // checker.
    if(isRunning) {
      return;
    }

    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
          addDeviceToHistory(result.getDevice());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
          for (ScanResult result : results) {
            addDeviceToHistory(result.getDevice());
          }
        }
      };

      adapter.getBluetoothLeScanner().startScan(scanCallback);
    } else {
      adapter.startLeScan(leScanCallback);
    }

    healthChecker.run();

    isRunning = true;
  }

  public void stop() {
    stop(true);
  }

  private void stop(boolean release) {
    // Once released, statusListener is null, so a second release skips unregistering; Android
    // rejects unregistering a receiver that is not registered with an IllegalArgumentException.
    if(release && statusListener != null) {
      successListener = null;
      statusListener = null;

      context.unregisterReceiver(bluetoothReceiver);
    }

    if(!isRunning) {
      return;
    }

    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();

      // getBluetoothLeScanner returns null while the adapter is off, as when this runs from the
      // STATE_OFF broadcast.
      if(scanner != null) {
        scanner.stopScan(scanCallback);
      }
    } else {
      adapter.stopLeScan(leScanCallback);
    }

    handler.removeCallbacks(healthChecker);

    isRunning = false;
  }

  /**
   * Devices that advertise no name are ignored here and are also skipped by the health checker.
   */
  private void addDeviceToHistory(@Nonnull BluetoothDevice device) {
    if(device.getName() == null) {
      return;
    }

    if(!deviceHistory.containsKey(device)) {
      FailureDetector detector = new FailureDetector(MAX_SAMPLES, MIN_SAMPLES);

      deviceHistory.put(device, detector);
    }

    FailureDetector detector = deviceHistory.get(device);
    long timeStamp = System.currentTimeMillis();

    detector.record(timeStamp);
  }

  public interface SuccessListener {
    void onBluetoothDevice(@Nonnull DeviceState state, @Nonnull String name, @Nonnull String mac);
  }

  public interface StatusListener {
    void onBluetoothStatus(@Nonnull BluetoothState deviceStatus);
  }

  public enum DeviceState {
    ALIVE,
    DEAD
  }

  public enum BluetoothState {
    ON,
    OFF,
    ALLOWED,
    NOT_ALLOWED,
  }

  /**
   * Phi-accrual style detector over the intervals between sightings of one device.
   */
  private static class FailureDetector {
    private final int maxSamples;
    private final int minSamples;

    private final @Nonnull List<Long> samples = new LinkedList<>();
    private long latestHeartbeat = -1;

    public FailureDetector(int maxSamples, int minimumSamples) {
      this.maxSamples = maxSamples;
      this.minSamples = minimumSamples;
    }

    /**
     * The first call only sets the baseline, and each later call stores the gap since the previous
     * one. Sightings at 1000, 1600 and 2100 give samples [600, 500].
     */
    public void record(long now) {
      synchronized (samples) {
        if (latestHeartbeat != -1) {
          long diff = now - latestHeartbeat;
          samples.add(diff);

          if (samples.size() > maxSamples) {
            samples.remove(0);
          }
        }

        latestHeartbeat = now;
      }
    }

    private Long sum(@Nonnull List<Long> samples) {
      long sum = 0;

      for (long l : samples) {
        sum += l;
      }

      return sum;
    }

    /**
     * The mean is truncated to whole milliseconds.
     */
    private long mean(@Nonnull List<Long> samples) {
      return (long) (sum(samples) / (double) samples.size());
    }

    /**
     * Simplifies to e^(-t/mean), the chance under an exponential model that the next sighting
     * comes later than t.
     */
    private double probability(@Nonnull List<Long> samples, long t) {
      return 1 - (1 - Math.pow(Math.E, (-1) * t / (double) mean(samples)));
    }

    /**
     * Equals t / (mean × ln 10), so it grows linearly with silence: a mean of 500 ms and t = 2000
     * ms give about 1.74.
     */
    public Double phi(long now) {
      // don't accept any values until the first heartbeat
      if (latestHeartbeat == -1 || samples.size() < minSamples) {
        return 0d;
      } else {
        synchronized (samples) {
          return -1 * Math.log10(probability(samples, now - latestHeartbeat));
        }
      }
    }
  }
}
