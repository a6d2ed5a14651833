/*
 * Contract for a service that is started with data, can be cancelled or destroyed, and reports
 * progress through one listener.
 */
package provider.events;

import android.os.Bundle;

import model.ProviderData;

public interface Provider {
    /**
     * Reserved codes: EventProvider sends CODE_START through onMessage and CODE_ERROR through
     * onFailure.
     */
    int CODE_START = -77003;
    int CODE_ERROR = -77001;

    /**
     * @param data 启动参数
     */
    void start(ProviderData data);

    void cancel();

    void destroy();

    /**
     * 监听服务
     *
     * @param listener service listener
     */
    void setOnProviderListener(ProviderListener listener);

    /**
     * 服务提供的监视接口
     */
    interface ProviderListener {
        void onMessage(int code, Bundle kv);

        void onFinished();

        void onFailure(int code, Bundle error);
    }
}
