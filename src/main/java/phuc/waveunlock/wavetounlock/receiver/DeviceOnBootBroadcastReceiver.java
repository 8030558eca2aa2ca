/*
 * Ignores the intent it receives. It reads AppCache and calls
 * AndroidApplication.startSensorService only when both the enable flag and the auto-start-on-boot
 * flag are stored as true.
 */
package phuc.waveunlock.wavetounlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import phuc.waveunlock.wavetounlock.AndroidApplication;
import phuc.waveunlock.wavetounlock.data.disk.AppCache;

public class DeviceOnBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppCache appCache = new AppCache(context);

        boolean isEnableSensor = appCache.getEnableOrDisable();

        if (isEnableSensor) {
            if (appCache.getAutoStartOnBoot()) {
                AndroidApplication.startSensorService(context);
            }
        }
    }
}
