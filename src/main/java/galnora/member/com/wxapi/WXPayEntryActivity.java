/*
 * Inherits the DCloud WeChat payment result handling unchanged and adds nothing.
 */
package galnora.member.com.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
	
}
