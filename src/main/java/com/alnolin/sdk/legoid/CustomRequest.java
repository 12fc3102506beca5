/*
 * Contract for a request that can render itself as the URI CustomFlowService opens in a browser.
 */
package com.alnolin.sdk.legoid;

import android.net.Uri;

public interface CustomRequest {
    Uri toUri();
}
