/*
 * Forwards each broadcast it receives to a Handler: the intent's "msg" string extra becomes the
 * obj of a message with what set to 100, which is handled on the handler's thread.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class MyBroadcast extends BroadcastReceiver {

    private Handler handler;

    public MyBroadcast() {

    }

    public MyBroadcast(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        Message mesage = handler.obtainMessage();
        mesage.what = 100;
        mesage.obj = msg;
        handler.sendMessage(mesage);
    }
}
