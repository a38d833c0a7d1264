package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's UTrack, which can't be had here (push statistics). It
 * records nothing.
 */
public class UTrack {
    public static UTrack getInstance(Context context) {
        return new UTrack();
    }

    public void trackMsgClick(UMessage msg) {
    }
}
