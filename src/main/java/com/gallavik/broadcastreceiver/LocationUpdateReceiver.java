package com.gallavik.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallavik.service.HajjConnectionService;
import com.gallavik.utils.HajjApplicationSharedPreferences;

/**
 * Starts HajjConnectionService on each broadcast, but only while the first-time flag is false. The
 * logout path sets that flag back to true, which stops these restarts.
 */
public class LocationUpdateReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        HajjApplicationSharedPreferences applicationSharedPreferences = HajjApplicationSharedPreferences.getInstance();
        if(!applicationSharedPreferences.getISFirstTime()) // if user login
        {
            /**
             *  starting HajjConnectionService as FirstTime is false
             * it means user is logged in and service can be run
             */
            context.startService(new Intent(context, HajjConnectionService.class));
        }
    }
}
