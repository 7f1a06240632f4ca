// Stands for Weibo's sign-in (the OAuth authorize page): a plain stand-in that signs the phone's Weibo user in at
// once and hands back that user's token, its lifetime in seconds and the user's name (weibo/signin.properties; the
// stand-in backend's Weibo service knows the same token, standin/mobile.json).
package weibo;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class SignIn {

	public interface Listener {
		void onSignedIn(String accessToken, long expiresIn, String screenName);
	}

	public static void authorize(Context context, Listener listener) {
		Properties user = new Properties();
		try (InputStream in = SignIn.class.getResourceAsStream("/weibo/signin.properties")) {
			user.load(new java.io.InputStreamReader(in, "utf-8"));
		} catch (Exception e) {
			throw new IllegalStateException("no signed-in Weibo user", e);
		}
		listener.onSignedIn(user.getProperty("access_token"), Long.parseLong(user.getProperty("expires_in")),
				user.getProperty("screen_name"));
	}
}
