// The program's start on this host (not a test): a fresh install launched as a device would, printing the first screen and writing target/start-home.png.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.woapp.dao.CacheDao;
import com.melrolix.woapp.ui.GuideActivity;
import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Run with {@code mvn -B -q test -Dtest=Start} (its name is outside surefire's test patterns, so {@code mvn test}
 * leaves it out). Robolectric creates the Application (App.onCreate); this class then does the device's part:
 * starts the backend stand-in, starts the launcher Activity from the launcher's MAIN/LAUNCHER intent, lets the
 * user look through the guide and tap its start button, and shows what MainActivity's home tab holds once the
 * stand-in has answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		Device.boot();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityInfo target = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
		launcher.setClassName(target.packageName, target.name);
		GuideActivity guide = Device.start(launcher);
		System.out.println("launcher: " + guide.getClass().getName());

		// the user looks through the three guide pages (meanwhile the navigation arrives) and taps the start button
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			Device.idle(1000);
			pager.setCurrentItem(page);
		}
		waitUpTo(5000, () -> !CacheDao.getInstance(app).getData("0", "HOME_DAOHANG", null).isEmpty());
		guide.findViewById(R.id.ib_start).performClick();

		MainActivity main = Device.startNext();
		boolean answered = waitUpTo(15000, () -> !CacheDao.getInstance(app).getData("0", "HOME", null).isEmpty());
		Device.idle(3000); // pictures
		System.out.println(main.getClass().getName() + (answered ? ", home tab with the stand-in's data:"
				: ", home tab (no answer from the stand-in yet):"));
		printTexts(main.getWindow().getDecorView(), "  ");
		System.out.println("screenshot: " + Device.screenshot(main, "start-home").getPath());
	}

	private static boolean waitUpTo(long millis, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Device.idle(50);
		}
		return true;
	}

	/** The texts of the TextViews the user can see, in the order of the view tree. */
	private static void printTexts(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			System.out.println(indent + ((TextView) v).getText().toString().replace("\n", " / "));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i), indent);
			}
		}
	}
}
