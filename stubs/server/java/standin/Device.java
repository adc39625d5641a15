package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone around the app under Robolectric: what a device does that the app's code
 * leaves to it. It grants the manifest's permissions as an install would, starts an Activity the way
 * the launcher or another screen's intent would, and lets the main thread run until the answers of the
 * backend stand-in have arrived.
 */
public final class Device {

	private Device() {
	}

	/** Grants every permission the manifest asks for, as a device does at install. */
	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			shadowOf(app).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the backend stand-in, seeded afresh, and grants the permissions. As in a new process, the app's
	 * database singletons start anew (else they keep an earlier test's database with its cache rows).
	 */
	public static void boot() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		grantPermissions();
		for (String dao : new String[] {"CacheDao", "SearchHistoryDao", "PrivonceAcityDao"}) {
			try {
				ReflectionHelpers.setStaticField(Class.forName("com.melrolix.woapp.dao." + dao), "dao", null);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts an Activity from an intent and brings it to the screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the Activity a screen asked for last (startActivity or startActivityForResult). */
	public static <T extends Activity> T startNext() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no Activity was started");
		}
		return start(next);
	}

	/** Runs the main thread, with real time passing, until the condition holds (30 s at most: a first answer on a busy machine can take over 10 s). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(50);
		}
	}

	/** Runs the main thread for a while: its queue now, then what is posted or falls due meanwhile. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Draws the screen into target/<name>.png (a test with @GraphicsMode(NATIVE) gets real pixels). */
	public static File screenshot(Activity activity, String name) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}
}
