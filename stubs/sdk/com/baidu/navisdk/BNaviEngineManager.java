// Stand-in for the Baidu navigation SDK's BNaviEngineManager (not served by any registry): holds the engine start-up listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
