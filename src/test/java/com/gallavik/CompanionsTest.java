package com.gallavik;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CompanionsTest extends AppTestBase {
	@Test
	public void explore() {
		HomeScreen home = login("ahmad", "salam123");
		System.out.println("SHOWN " + shown(home) + " " + texts(shown(home).getView()));
		idle(2000);
		shown(home).getView().findViewById(R.id.button_my_companion_places).performClick();
		idle(2000);
		System.out.println("SHOWN " + shown(home) + " " + texts(shown(home).getView()));
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
	}
}
