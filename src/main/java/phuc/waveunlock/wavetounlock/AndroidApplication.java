package phuc.waveunlock.wavetounlock;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import phuc.waveunlock.wavetounlock.service.SensorService;

public class AndroidApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings screen posts its events to a running service, so it is started with the app.
        startSensorService(this);
    }

    public static void startSensorService(Context context) {
        context.startService(new Intent(context, SensorService.class));
    }
}
