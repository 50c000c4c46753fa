/*
 * A started service that reads one stored string and, when it matches a fixed value, launches
 * MainActivity. It then stops itself, so each start request runs this check exactly once.
 */
package com.raldazo.app.albb0xlokale33;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import io.lookup.ShortTable;

public class StartupService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only reached through start
        // requests.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        SharedPreferences sharedPreferences = getSharedPreferences(ShortTable.decode(362), Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(ShortTable.decode(363), ShortTable.decode(364));


        if (value.equals(ShortTable.decode(365))) {
            Intent i = new Intent(getBaseContext(), MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service
            // context rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // The one check is done, so the service does not stay running.
        stopSelf();
        return START_NOT_STICKY;
    }


}
