/*
 * Handles the timed switch-on broadcast, but only when both the enable flag and auto on/off are
 * stored as true. If SensorService is already running, it posts ENABLE_SENSOR over EventBus so the
 * service registers its proximity listener again. Otherwise it starts the service, whose
 * onStartCommand then checks the time window itself.
 */
package phuc.waveunlock.wavetounlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.cynera.commonutils.os.LogUtils;

import de.greenrobot.event.EventBus;

import phuc.waveunlock.wavetounlock.AndroidApplication;
import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.event.SendToServiceEvent;
import phuc.waveunlock.wavetounlock.service.SensorService;

/*
    Start Sensor at specific time.
 */
public class StartSensorBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.showDebugLog("StartSensorBroadcastReceiver : onReceive");
        AppCache appCache = new AppCache(context);

        if(appCache.getEnableOrDisable() && appCache.getAutoOnOff()) {
            LogUtils.showDebugLog("StartSensorBroadcastReceiver : autoOnOff");

            // ServiceIsRunning is the static flag that SensorService sets in onCreate and
            // onStartCommand and clears in onDestroy. An event posted while no service is
            // registered on the bus would reach no subscriber.
            if (SensorService.ServiceIsRunning) {
                LogUtils.showDebugLog("StartSensorBroadcastReceiver : send Enable Message");
                EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.ENABLE_SENSOR));
            } else {
                LogUtils.showDebugLog("StartSensorBroadcastReceiver : start Service");
                AndroidApplication.startSensorService(context);
            }
        }
    }
}
