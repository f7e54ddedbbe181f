/*
 * Empty abstract ActionBarActivity base; SplashActivity extends it without adding anything.
 */
package com.gallavik;

import android.support.v7.app.ActionBarActivity;

public abstract class MainActivity extends ActionBarActivity {

}
