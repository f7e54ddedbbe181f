package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallavik.fragments.LandingFragment;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.junit.Test;

public class AccountTest extends AppTestBase {
	@Test
	public void logIn() {
		HomeScreen home = login("ahmad", "salam123");
		assertTrue(String.valueOf(shown(home)), shown(home) instanceof LandingFragment);
		HajjApplicationSharedPreferences p = HajjApplicationSharedPreferences.getInstance();
		assertEquals(Integer.valueOf(1), p.getUSERID());
	}
}
