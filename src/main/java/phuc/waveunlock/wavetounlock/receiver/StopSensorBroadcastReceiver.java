/*
 * Handles the timed switch-off broadcast. When auto on/off is stored as true, it posts
 * DISABLE_SENSOR over EventBus, so a running SensorService unregisters its proximity listener and
 * stops registering it again on screen-on.
 */
package phuc.waveunlock.wavetounlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.cynera.commonutils.os.LogUtils;

import de.greenrobot.event.EventBus;

import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.event.SendToServiceEvent;

/*
    Stop Sensor at specific time.
 */

public class StopSensorBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.showDebugLog("StopSensorBroadcastReceiver : onReceive");
        AppCache appCache = new AppCache(context);

        // Only the auto on/off flag is read here, not the enable flag.
        if(appCache.getAutoOnOff()) {
            LogUtils.showDebugLog("StopSensorBroadcastReceiver : autoOnOff");
            EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.DISABLE_SENSOR));
        }
    }
}
