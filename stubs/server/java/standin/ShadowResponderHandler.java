// Host fix (not part of the app): loopj 1.4.4 hands an answer to the main thread through a Handler that holds the
// app's response handler only by a WeakReference (loopj issue #453, fixed in 1.4.5), so a garbage collection
// between the end of the request and the main thread's turn drops the answer silently. This shadow keeps the
// response handler as long as its Handler lives, as loopj 1.4.5 does. Needs com.loopj among instrumentedPackages.
package standin;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	@RealObject
	private Object handler;

	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		Shadow.invokeConstructor(handler.getClass(), handler, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
