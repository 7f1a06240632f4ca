// Stand-in for the umeng social SDK's request types.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
