package fr.welriren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fr.welriren.stub.FeedServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in feed server once and waits for the app's background tasks. */
final class AppTestSupport {

	private static FeedServer server;

	private AppTestSupport() {
	}

	static synchronized FeedServer server() throws Exception {
		if (server == null) {
			server = FeedServer.startAsProxy();
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}
}
