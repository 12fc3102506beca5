/*
 * Holds fixed integer resource ids under a nested StringIds class, so callers can refer to them by
 * name.
 */
package com.alnolin.sdk.legoid;

public final class ResourceIds {
    public static final class StringIds {
        public static final int REDIRECT_AUTH_RESPONSE = 2131689474;
        public static final int REDIRECT_CUSTOM_FLOW_RESPONSE = 2131689475;
        public static final int title_activity_kotlin = 2131689639;
        public static final int status_bar_notification_info_overflow = 2131689636;
    }
}
