/*
 * Replacement for the bank's caller library: finds the bank app (package com.android.bankabc) through the
 * activity's PackageManager and starts it with the payment's four values.
 */
package com.example.caller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    public static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Activity activity, String appid, String callbackid, String method, String tokenId) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(BANK_PACKAGE);
        intent.putExtra("appID", appid);
        intent.putExtra("AndroidCallbackID", callbackid);
        intent.putExtra("Method", method);
        intent.putExtra("TokenID", tokenId);
        activity.startActivity(intent);
    }
}
