package com.alnolin.sdk.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnolin.sdk.core.util.LEGOConfigFileSource;

/**
 * Generic class for listening to config update broadcast.
 */
public class ConfigUpdateReceiver extends BroadcastReceiver {

    /**
     * Listener to be notified when a config is updated.
     */
    private final ConfigUpdateListener listener;

    /**
     * The listener is kept as given and is called for every matching broadcast this receiver gets.
     */
    public ConfigUpdateReceiver(ConfigUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Only an action equal to "com.alnolin.sdk.core.LEGO_CONFIG_UPDATED", ignoring case, that also
     * carries the source key in its extras reaches the listener. The extra is cast to
     * LEGOConfigFileSource, so senders must store that type.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        /* Ensures its actually the intent we are listening for */
        if (intent.getAction().equalsIgnoreCase("com.alnolin.sdk.core.LEGO_CONFIG_UPDATED")
                && intent.getExtras().containsKey("com.alnolin.sdk.core.CONFIG_FILE_SOURCE_KEY")) {

            LEGOConfigFileSource source =
                    (LEGOConfigFileSource) intent.getExtras().getSerializable("com.alnolin.sdk.core.CONFIG_FILE_SOURCE_KEY");

            listener.onConfigUpdated(source);
        }
    }
}
