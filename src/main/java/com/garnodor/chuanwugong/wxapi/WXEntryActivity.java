/*
 * Adds nothing to WXCallbackActivity; all behaviour comes from that superclass.
 */
package com.garnodor.chuanwugong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
