package standin;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host fix for the HTTP library the app uses (android-async-http 1.4.4), registered in robolectric.properties.
 * Its AsyncHttpResponseHandler posts each answer to the main thread through a ResponderHandler that holds the
 * response handler only by a WeakReference; the app's handlers are anonymous objects nothing else keeps, so a
 * garbage collection between the answer and the main thread's turn drops the callback silently (a known race
 * of 1.4.4). Robolectric collects often, which made answers vanish in tests now and then. This shadow lets
 * the library's constructor run unchanged and also keeps the response handler strongly, as later versions of
 * the library do, for as long as its ResponderHandler (and so any message queued for it) lives.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class LoopjResponderShadow {

	@RealObject
	private Object realHandler;

	/** The response handler, held strongly. */
	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		Shadow.invokeConstructor((Class) realHandler.getClass(), realHandler,
				ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
