/*
 * Tests the bank payment module under Robolectric on a fresh Page each time: one test refuses
 * payment without the bank app or options, the other installs a fake bank package, checks the
 * launch intent and drives pause and resume to see when the bank's reply reaches the page's
 * callback.
 */
package com.velrotor.abcpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import galnora.member.com.Page;

@RunWith(RobolectricTestRunner.class)
public class ABCPayModuleTest {
    private Page page;
    private ABCPayModule module;
    private final Page.Replies replies = new Page.Replies();

    @Before
    public void setUp() throws Exception {
        // The manager's static instance is cleared by reflection so that no test starts with one
        // built by an earlier test.
        Field instance = ABCPayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        page = new Page();
        new ABCPayAppProxy().onCreate(page.activity.getApplication());
        module = new ABCPayModule();
        module.mUniSDKInstance = page.instance;
    }

    @Test
    public void withoutTheBankAppOrParamsThePaymentIsRefused() {
        assertFalse(module.isBankABCAvaiable());
        module.startBankABC(null, replies);
        // -1 for null options, -2 for a token with no bank app installed; neither starts an
        // activity.
        assertEquals(-1, replies.last().get("code"));
        module.startBankABC(JSON.parseObject("{\"TokenID\":\"t1\"}"), replies);
        assertEquals(-2, replies.last().get("code"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void theBankAppIsLaunchedAndItsResultReachesThePage() {
        PackageInfo bank = new PackageInfo();
        bank.packageName = "com.android.bankabc";
        shadowOf(page.activity.getPackageManager()).installPackage(bank);
        assertTrue(module.isBankABCAvaiable());

        module.startBankABC(JSON.parseObject("{\"TokenID\":\"t1\"}"), replies);
        Intent launch = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.android.bankabc", launch.getPackage());
        assertEquals("galnora.member.com", launch.getStringExtra("appID"));
        assertEquals("io.dcloud.PandoraEntryActivity", launch.getStringExtra("AndroidCallbackID"));
        assertEquals("pay", launch.getStringExtra("Method"));
        assertEquals("t1", launch.getStringExtra("TokenID"));
        // Resuming with the launch intent unchanged must not reach the callback.
        page.controller.pause();
        page.controller.resume();
        assertTrue(replies.values.isEmpty());

        page.controller.pause();
        // The reply comes as the from_bankabc_param extra of the activity's intent and is passed
        // on once through invoke, as code 0 with the raw string as data.
        page.activity.setIntent(new Intent().putExtra("from_bankabc_param", "{\"result\":\"ok\"}"));
        page.controller.resume();
        assertEquals(JSON.parseObject("{\"code\":0,\"data\":\"{\\\"result\\\":\\\"ok\\\"}\"}"), replies.last());
        assertFalse(replies.keptAlive.get(0));
        // After a new payment, a resume whose intent still holds the same extra adds no second
        // reply.
        module.startBankABC(JSON.parseObject("{\"TokenID\":\"t2\"}"), replies);
        page.controller.pause();
        page.controller.resume();
        assertEquals(1, replies.values.size());
    }
}
