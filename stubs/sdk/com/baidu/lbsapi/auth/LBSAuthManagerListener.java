// Stand-in for the Baidu key-check SDK's LBSAuthManagerListener (not served by any registry): the result of a key check, status 0 meaning passed.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
