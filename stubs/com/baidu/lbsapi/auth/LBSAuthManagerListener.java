// Stand-in for the Baidu LBS SDK interface com.baidu.lbsapi.auth.LBSAuthManagerListener: the key check's answer.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	/** status 0 = the key was accepted. */
	void onAuthResult(int status, String msg);
}
