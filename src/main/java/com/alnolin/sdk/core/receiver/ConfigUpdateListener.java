package com.alnolin.sdk.core.receiver;

import com.alnolin.sdk.core.util.LEGOConfigFileSource;

/**
 * Listener for when an app configuration is updated
 */
public interface ConfigUpdateListener {
    /**
     * Called from onReceive with the source read from the broadcast extras.
     */
    public void onConfigUpdated(LEGOConfigFileSource source);
}
