// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge: no JavaScript engine exists here,
// so a script is logged instead of run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static String LOG_TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String js) {
        Log.d(LOG_TAG, js);
    }
}
