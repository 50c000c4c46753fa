/*
 * A started service that reads one stored string and, if it equals decode(521), launches
 * MainActivity in a new task. After that single check it stops itself.
 */
package com.raldazo.app.albboxl0kale33;

import static io.lookup.ShortTable.decode;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported, so only started use works.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences sharedPreferences = getSharedPreferences(decode(518), MODE_PRIVATE);
        // With nothing stored, the decode(520) default is compared instead.
        String running = sharedPreferences.getString(decode(519), decode(520));
        if (running.equals(decode(521))){
            Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
            // NEW_TASK is needed because a service is not an activity and has no task of its own
            // to start an activity in.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);

        }

        // The one check is done, so the service does not stay running.
        stopSelf();
        return START_NOT_STICKY;
    }
}
