// Stand-in for the umeng social SDK's Sina Weibo sign-on handler (a sign-in service: not rebuilt).
package com.umeng.socialize.sso;

public class SinaSsoHandler {
}
