package com.xiaomi.gamecenter.sdk.protocol.http;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class HttpHelper {
	public static String request(String url, String host, byte[] data) {
		// Only the exact lowercase prefix takes the plain path; any other scheme is opened and
		// cast as HTTPS, and a failed cast ends in the catch with a null result.
		if (url.startsWith("http://")) {
			return requestHttp(url, host, data);
		}

		HttpsURLConnection conn = null;
		BufferedReader reader = null;

		try {
			conn = (HttpsURLConnection) new URL(url).openConnection();
			// Both the connect and read timeouts are 60,000 ms.
			conn.setConnectTimeout(1000 * 60);
			conn.setReadTimeout(1000 * 60);
			if (host != null) {
				conn.addRequestProperty("host", host);
			}

			// Passing null key and trust managers makes the context use the platform's default
			// certificate validation.
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// 使用系统默认的证书校验
			sslContext.init(null, null, new SecureRandom());
			// 从上述SSLContext对象中得到SSLSocketFactory对象
			SSLSocketFactory ssf = sslContext.getSocketFactory();
			conn.setSSLSocketFactory(ssf);
			// 指定了 host 时按该主机名校验证书
			final String verifyHost = host != null ? host : conn.getURL().getHost();
			// The hostname argument is ignored. The certificate is checked against the host
			// override when one is given, and otherwise against the URL's own host, so a URL using
			// an IP address can still match a named certificate.
			conn.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(verifyHost, session);
				}
			});

			if (data == null) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.addRequestProperty("Content-type", "application/json");
				conn.getOutputStream().write(data);
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			}

			// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			// The finally block still disconnects and closes the reader before this value reaches
			// the caller.
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

			closeQuietly(reader);
		}
		return null;
	}

	private static void closeQuietly(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		}
		catch (IOException e) {
			//不关心的异常
		}
	}

	/**
	 * Follows the same flow as the HTTPS path, but with no socket factory or hostname check, and
	 * no Content-type header on POST.
	 */
	private static String requestHttp(String url, String host, byte[] data) {
		HttpURLConnection conn = null;
		BufferedReader reader = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(1000 * 60);
			conn.setReadTimeout(1000 * 60);
			if (host != null) {
				conn.addRequestProperty("host", host);
			}

			if (data == null) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.getOutputStream().write(data);
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			}

			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

			closeQuietly(reader);
		}
		return null;
	}
}
