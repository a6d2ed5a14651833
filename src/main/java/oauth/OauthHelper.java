package oauth;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in for JS: identity 2 signs in with QQ, any other with WeChat. The promise is resolved
 * with the platform's user data (or true once an authorisation is removed) and rejected with the
 * service's error code and message, or "cancel".
 */
public class OauthHelper {

    private final Activity activity;
    private final SHARE_MEDIA platform;
    private final Promise promise;

    public OauthHelper(Activity activity, int identity, Promise promise) {
        this.activity = activity;
        this.platform = identity == 2 ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
        this.promise = promise;
    }

    public void login() {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new Listener());
    }

    public void deleteOauth() {
        UMShareAPI.get(activity).deleteOauth(activity, platform, new Listener());
    }

    private class Listener implements UMAuthListener {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null) {
                promise.resolve(true);
                return;
            }
            WritableMap map = Arguments.createMap();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                map.putString(entry.getKey(), entry.getValue());
            }
            promise.resolve(map);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            promise.reject(String.valueOf(action), t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            promise.reject("cancel", "取消授权");
        }
    }
}
