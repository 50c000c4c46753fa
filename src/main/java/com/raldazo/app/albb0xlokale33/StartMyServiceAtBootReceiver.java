/*
 * Starts StartupService when a broadcast whose action equals a decoded string arrives; broadcasts
 * with any other action are ignored.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.lookup.ShortTable;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the decoded constant keeps a null action from throwing.
        if (ShortTable.decode(397).equals(intent.getAction())) {
            Intent serviceIntent = new Intent(context, StartupService.class);
            context.startService(serviceIntent);
        }
    }
}
