// Stand-in for the Cocos2d-x engine's activity, which can't be had here: no GL view and no GL
// thread are made, so work for the GL thread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
