package standin;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's part for loopj 1.4.4 under Robolectric: loopj hands an answer to the main thread through a
 * Handler that holds the screen's response handler only weakly. On a phone the main thread takes the answer
 * at once; under Robolectric it runs only when a test lets it, and a garbage collection meanwhile clears the
 * weak reference, so the answer is silently dropped. This keeps the response handler as long as its Handler
 * (and the answers queued on it) lives. Registered in robolectric.properties (com.loopj is instrumented).
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	@RealObject
	private Object realHandler;
	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		Shadow.invokeConstructor(realHandler.getClass(), realHandler,
				ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
