// Stand-in for the umeng social SDK's shared entity: what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String content;

	public SocializeEntity(String content) {
		this.content = content;
	}
}
