/*
 * Stand-in for the Meiqia customer-chat SDK, a chat service that can't be had here: it keeps the
 * context it is given; no connection is made.
 */
package com.meiqia.meiqiasdk.controller;

import android.content.Context;

public class ControllerImpl {

    public final Context context;

    public ControllerImpl(Context context) {
        this.context = context;
    }
}
