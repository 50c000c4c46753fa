package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push service (the library is not served). The builder accepts the
 * settings the app passes and {@link Builder#init()} does nothing: no push registration, no
 * notifications.
 */
public final class OneSignal {

    /**
     * Only Notification is defined here; OneSignal's enum also has None and InAppAlert.
     */
    public enum OSInFocusDisplayOption {
        Notification
    }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
