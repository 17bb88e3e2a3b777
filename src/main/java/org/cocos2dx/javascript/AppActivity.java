/*
 * Starts the engine activity and then hands it to each native bridge, once per creation.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.pelneria.javascript.AdManage;
import com.pelneria.javascript.Common;
import com.pelneria.javascript.JSClient;
import com.pelneria.javascript.Pay;
import com.pelneria.javascript.TapTap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: the engine runs the scripts, and onCreate joins the native parts that
 * the scripts reach through Creator and hear back from through JSClient.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inits run after super.onCreate, each receiving this activity; Common's init stores
        // it for every later device call.
        super.onCreate(savedInstanceState);
        JSClient.init(this);
        Common.getInstance().init(this);
        AdManage.getInstance().init(this);
        TapTap.getInstance().init(this);
        Pay.init(this);
    }
}
