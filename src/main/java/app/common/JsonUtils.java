package app.common;

import so.f_2;
import so.g_2;
import so.t_2;

public class JsonUtils {

    public static f_2 getGson() {
        return GsonHolder.getInstance();
    }

    public static class GsonHolder {
        /**
         * Built once, when GsonHolder is first loaded, and shared by every caller.
         */
        private static final f_2 gson = new g_2().r("yyyy-MM-dd HH:mm:ss").w(t_2.STRING).d();

        private GsonHolder() {
        }

        public static f_2 getInstance() {
            return gson;
        }
    }

}
