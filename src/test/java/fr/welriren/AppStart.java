package fr.welriren;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test; surefire runs it only when asked with -Dtest=AppStart): Robolectric
 * starts MainActivity, the launcher, with the stand-in server answering; it prints what the home
 * screen shows and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server must answer before the activity starts, since the home screen starts loading
		// in setup().
		AppTestSupport.server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView articleTitle = (TextView) activity.findViewById(R.id.article_title);
		// A non-empty article title means the home data has arrived.
		AppTestSupport.waitUntil("the home screen", () -> articleTitle.getText().length() > 0);
		final ViewGroup pager = (ViewGroup) activity.findViewById(R.id.view_pager);
		// The carousel's first page must have its picture, or the screenshot shows an empty frame.
		AppTestSupport.waitUntil("the carousel's picture", () -> pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		// Picasso fades its pictures in over the main looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getActionBar().getTitle());
		print(decor);
		// createBitmap throws for a zero width or height, so this relies on setup() having laid
		// out the decor.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Hidden views and their whole subtrees are skipped, empty texts are not printed, and children
	 * print in child order.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
