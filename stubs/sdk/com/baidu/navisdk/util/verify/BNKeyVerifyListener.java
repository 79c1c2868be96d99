// Stand-in for the Baidu navigation SDK's BNKeyVerifyListener (not served by any registry): the navigation key check's result.
package com.baidu.navisdk.util.verify;

public interface BNKeyVerifyListener {
	void onVerifySucc();

	void onVerifyFailed(int code, String message);
}
