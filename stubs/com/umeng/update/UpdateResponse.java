// Stand-in for Umeng's update information: the version that the stand-in update service offers.
package com.umeng.update;

public class UpdateResponse {

	public final String version;

	public UpdateResponse(String version) {
		this.version = version;
	}
}
