/*
 * Base provider that keeps one listener and forwards notifications to it. Each notify method does
 * nothing while no listener is set, and a new setOnProviderListener call replaces the previous
 * listener. Start and legacy-error calls reach the listener with the CODE_START and CODE_ERROR
 * codes.
 */
package provider.events;

import android.os.Bundle;

import androidx.annotation.NonNull;

import model.ProviderData;
import util.BundleFactory;

public abstract class EventProvider implements Provider {
    private ProviderListener listener;

    public final void notifyFinished() {
        if (null != listener) {
            listener.onFinished();
        }
    }

    public final void notifyMessage(int code, Bundle kv) {
        if (null != listener) {
            listener.onMessage(code, kv);
        }
    }

    public final void notifyFailure(int code, Bundle error) {
        if (null != listener) {
            listener.onFailure(code, error);
        }
    }

    public final void notifyStart(@NonNull Bundle param) {
        if (null != listener) {
            listener.onMessage(CODE_START, param);
        }
    }

    @Deprecated
    public final void notifyLegacyError(@NonNull Bundle error) {
        if (null != listener) {
            listener.onFailure(CODE_ERROR, error);
        }
    }

    /**
     * Reports data as a failure with CODE_ERROR, wrapped under the key serializable_data; the
     * bundle is built even when no listener is set.
     */
    public final void notifyWithData(@NonNull ProviderData data) {
        Bundle errBundle = BundleFactory.create();
        errBundle.putSerializable("serializable_data", data);
        if (null != listener) {
            listener.onFailure(CODE_ERROR, errBundle);
        }
    }

    @Override
    public final void setOnProviderListener(ProviderListener listener) {
        this.listener = listener;
    }
}
