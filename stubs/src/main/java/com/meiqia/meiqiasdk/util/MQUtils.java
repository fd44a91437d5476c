/* Stand-in for the Meiqia chat SDK's utilities (see ControllerImpl): shows a string resource as a toast. */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

public class MQUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
