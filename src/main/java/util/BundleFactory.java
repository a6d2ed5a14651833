/*
 * Returns a new, empty Bundle on each call.
 */
package util;

import android.os.Bundle;

public class BundleFactory {

    public static Bundle create() {
        return new Bundle();
    }
}
