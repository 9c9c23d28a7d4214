/*
 * Stand-in for Facebook's photo service, which these machines can't reach. Requests run on a
 * background thread: a photos.upload keeps its "picture" bytes as a file in the folder that the
 * system property facebook.upload.dir names (java.io.tmpdir/facebook-uploads by default) and
 * answers with the stored file's path; logout ends the session.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsyncFacebookRunner {

	public static final String UPLOAD_DIR = "facebook.upload.dir";

	private final Facebook fb;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, final Bundle parameters, String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			public void run() {
				byte[] picture = parameters.getByteArray("picture");
				if (!fb.isSessionValid()) {
					listener.onFacebookError(new FacebookError("No session: sign in first"), state);
				} else if (!"photos.upload".equals(parameters.getString("method")) || picture == null) {
					listener.onFacebookError(new FacebookError("Only photos.upload with a picture is served"), state);
				} else {
					try {
						File dir = new File(System.getProperty(UPLOAD_DIR,
								System.getProperty("java.io.tmpdir") + "/facebook-uploads"));
						dir.mkdirs();
						File file = File.createTempFile("photo", ".jpg", dir);
						FileOutputStream out = new FileOutputStream(file);
						out.write(picture);
						out.close();
						listener.onComplete("{\"stored\":\"" + file.getPath() + "\"}", state);
					} catch (IOException e) {
						listener.onIOException(e, state);
					}
				}
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread() {
			public void run() {
				fb.setAccessToken(null);
				fb.setAccessExpires(0);
				listener.onComplete("true", null);
			}
		}.start();
	}
}
