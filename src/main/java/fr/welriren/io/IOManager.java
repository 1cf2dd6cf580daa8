package fr.welriren.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the feeds over HTTP. Calls block, so they belong in the tasks' doInBackground.
 */
public class IOManager {

	/**
	 * In milliseconds, applied to the connect and to each read separately: 15 s each.
	 */
	private static final int TIMEOUT = 15000;

	private static IOManager instance;

	private IOManager() {
	}

	public static synchronized IOManager getInstance() {
		if (instance == null) {
			instance = new IOManager();
		}
		return instance;
	}

	/**
	 * Returns the body of a GET on url read as UTF-8, or null when the request fails or the status
	 * is not 2xx.
	 */
	public String getHttpResponse(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// This sends the request. A failure to connect throws and ends in the catch with null.
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The bytes are decoded only once all are read, so a multi-byte character split across
			// two buffers stays whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// This runs on every path, including the early return on a bad status.
				connection.disconnect();
			}
		}
	}
}
