package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gallavik.api.ApiUtils;
import com.gallavik.fragments.LandingFragment;
import com.gallavik.fragments.Login_RegistrationFragment;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Backend;

/**
 * Issue 4, through the app's callers: ApiUtils.postData against a dead port and against the server, and
 * ImageScaling.decodeFile scaling the landing tiles. (The "408" of a read timeout is not tested: ApiUtils waits
 * 30 s for it.)
 */
public class PartsTest extends AppTestBase {

	/** Sends every connection to a port nothing listens on, as when the server is down. */
	private static ProxySelector deadPort() throws IOException {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final InetSocketAddress dead = new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort());
		socket.close();
		return new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, dead));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		};
	}

	@Test
	public void loginFailsOnADeadPortThenReachesTheServerAndTheTilesAreScaled() throws Exception {
		HomeScreen home = start();
		View screen = shown(home).getView();
		((EditText) screen.findViewById(R.id.edit_userid)).setText("ahmad");
		((EditText) screen.findViewById(R.id.edit_pass)).setText("salam123");
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(deadPort());
		try {
			assertNull(ApiUtils.getInstance().postData(null, "http://backend.example/v02/login", "{}", "POST"));
			screen.findViewById(R.id.btn_login).performClick();
			idle(500);
		} finally {
			ProxySelector.setDefault(direct);
		}
		assertEquals(home.getString(R.string.invalid_login), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(home) instanceof Login_RegistrationFragment);

		screen.findViewById(R.id.btn_login).performClick();
		idle(1500);
		assertTrue(shown(home) instanceof LandingFragment);
		HajjApplicationSharedPreferences prefs = HajjApplicationSharedPreferences.getInstance();
		assertTrue(((Map<?, ?>) Backend.db.get("tokens")).containsKey(prefs.getToken_Number()));
		// a phone's tiles are a third of the screen wide
		int side = (int) (prefs.getScreenWidth() / 3);
		for (int tile : new int[] { R.id.button_prayer_time, R.id.button_oob, R.id.button_my_companion_places, R.id.button_rituals }) {
			Bitmap image = ((BitmapDrawable) ((ImageButton) shown(home).getView().findViewById(tile)).getDrawable()).getBitmap();
			assertEquals(side, image.getWidth());
			assertEquals(side, image.getHeight());
		}
	}
}
