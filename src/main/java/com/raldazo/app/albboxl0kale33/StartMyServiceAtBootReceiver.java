/*
 * Starts MyService when a broadcast's action equals one stored string, and ignores every other
 * intent. The receiver must be registered for that action in order to be called at all.
 */
package com.raldazo.app.albboxl0kale33;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.lookup.ShortTable;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(ShortTable.decode(553).equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context, MyService.class);
            context.startService(serviceIntent);
        }
    }
}
