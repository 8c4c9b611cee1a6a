/*
 * Both uni-app application hooks, for the main process and for sub-processes, have empty bodies,
 * so this proxy has no effect.
 */
package com.velrotor.abcpay;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class ABCPayAppProxy implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onSubProcessCreate(Application application) {
    }
}
