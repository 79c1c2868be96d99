package com.solsalor.isite;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Keeps every response handler of a test reachable until the test ends. The HTTP library's
 * handler reaches its callbacks through a weak reference only; while a test is busy on the main
 * thread, a garbage collection between a reply's arrival and its dispatch would drop the reply.
 * AppTestCase clears the list before each test.
 */
@Implements(value = AsyncHttpResponseHandler.class, isInAndroidSdk = false)
public class ShadowAsyncHttpResponseHandler {
	private static final List<AsyncHttpResponseHandler> KEPT = new ArrayList<AsyncHttpResponseHandler>();

	@RealObject
	private AsyncHttpResponseHandler real;

	@Implementation
	protected void __constructor__() {
		synchronized (KEPT) {
			KEPT.add(real);
		}
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
	}

	/** Lets the handlers of the tests before go. */
	static void clear() {
		synchronized (KEPT) {
			KEPT.clear();
		}
	}
}
