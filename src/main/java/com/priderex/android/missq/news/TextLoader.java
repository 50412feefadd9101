/*
 * Fetches a URL with an HTTP GET and returns the body as UTF-8 text, or "" when the status is not
 * 200 or any exception occurs.
 */
package com.priderex.android.missq.news;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class TextLoader {

	public static String fetchText(String url) {
		String result = "";
		InputStream is = null;

		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = null;

			if (response.getStatusLine().getStatusCode() == 200)
				entity = response.getEntity();
			else
				return result;

			try {
				is = entity.getContent();
				BufferedReader b = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder sb = new StringBuilder();

				// readLine strips line endings and each line gets "\n" back, so a body "a\r\nb"
				// becomes "a\nb\n".
				for (String line = null; (line = b.readLine()) != null;)
					sb.append(line + "\n");
				result = sb.toString();

			} finally {
				if (is != null)
					is.close();
			}

		} catch (ClientProtocolException e) {
			// Errors are printed and swallowed, so a failure and an empty body both return "".
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
