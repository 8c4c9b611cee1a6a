/*
 * Inherits the DCloud WeChat login callback handling unchanged and adds nothing.
 */
package galnora.member.com.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
	
}
