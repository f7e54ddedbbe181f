/*
 * Launch screen that prepares shared state before the home screen opens. onCreate stores the
 * device class and a device ID in the preferences singleton, starts a phone-contact sync and asks
 * MyLocation for a fix. When Play Services is available and no GCM ID is stored, it also registers
 * in the background. If location cannot start, a dialog sends the user to settings and
 * onActivityResult tries again; otherwise a timer opens HomeScreen and closes this activity.
 */
package com.gallavik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gallavik.api.getAllPhoneContactsApi;
import com.gallavik.contentupdate.UpdateDatabaseModule;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyLocation;
import com.gallavik.utils.Util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

public class SplashActivity extends MainActivity {
	
   /**
    * Delay in milliseconds before HomeScreen opens.
    */
   private int SPLASH_TIME_OUT = 3000;
   public final int RC_GPS_SETTING   		  		   = 201;
   GoogleCloudMessaging gcm;
   final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Place here you Google Project Number
   String regid = "";
   Context context;
   public static final String PROPERTY_REG_ID = "registration_id";
   private MyLocation myLocation;
   HajjApplicationLevelConstraints hajApp;
   /**
    * Request code for the Play Services error dialog; onActivityResult has no branch for it.
    */
   private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
   HajjApplicationSharedPreferences _sharehajj;
   String imei_number;
   
   TelephonyManager telephonymanager;
   Logger logger;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.splash_activity );
		hajApp = HajjApplicationLevelConstraints.getInstance(); 
		_sharehajj=HajjApplicationSharedPreferences.getInstance();
		showFaceBookKey();
		String device_set=deviceType();
		_sharehajj.saveDeviceSet(device_set);
		
		new getAllPhoneContactsApi().execute();
		
		context = HajjApplicationLevelConstraints.getAppContext();
		Util util=Util.getInstance();
		
		updateCurrentLocation();
		
		imei_number=util.getDeviceIdUnique(context);
		_sharehajj.saveIMEI_Number(imei_number);
		
		if (checkPlayServices()) 
		{
            // Register this application with GCM when no ID is stored yet.
            gcm = GoogleCloudMessaging.getInstance(context);
            regid = _sharehajj.getGCM_ID();

             // A stored ID skips registration; GCMIntentService.onRegistered writes the same
             // value.
             if (regid.isEmpty()) {
               registerInBackground();
             }
        }
	}
	
	public void registerInBackground()
	{
		  // gcm.register blocks on network I/O, so it runs off the main thread.
		  new AsyncTask<Void,Void,String>()
		  {
		    @Override
		    protected String doInBackground(Void... params) {
		      String msg = "";
		      try 
		      {
		        if (gcm == null) 
		        {
		          gcm = GoogleCloudMessaging.getInstance(context);
		        }
		        msg = gcm.register(SENDER_ID);
		        
		        // Saved only after register returns. An IOException leaves the stored ID empty, so
		        // the next launch tries again.
		        _sharehajj.saveGCM_ID(msg);
		      } 
		      catch (IOException ex) 
		      {
		      }
		      return msg;
		    }
		   
		    @Override
		    protected void onPostExecute(String msg) {
		    }
		  }.execute();
	}
	
	  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from location settings reruns the check whatever the result code: if location
		// is still off the dialog returns, and if it is on the splash timer starts.
		if(requestCode == RC_GPS_SETTING)
		{
			updateCurrentLocation();	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	private void updateCurrentLocation() 
	{
		myLocation	=MyLocation.getInstance();
		// Stopping a request still in progress keeps repeated calls from stacking listeners.
		if(myLocation.isRunning)
		{
			myLocation.removeUpdates();
		}	
		
		boolean isNetworkOrGPSOn = myLocation.getLocation(HajjApplicationLevelConstraints.getAppContext(), new MyLocation.LocationResult() 
		{
		   @Override
		   public void gotLocation(Location location) 
		   {
			   // Each location fix starts a prayer-content update; the move to HomeScreen does not
			   // wait for it.
			   new UpdateDatabaseModule().UpdatePrayerContent();
		   }
		}, false);

		// When getLocation returns false the user is asked to enable location; otherwise the
		// splash timer starts.
		if(!isNetworkOrGPSOn)
		{
			dialogNoProvider();
		}
		else
		{	
			StartHandler();
		}
	}
	private void StartHandler() 
	{
		// Posted on the main thread's looper. finish removes the splash from the back stack, so
		// Back does not return to it.
		new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            /* Open the home screen after the splash delay. */
		            Intent homeScreen	= new Intent(HajjApplicationLevelConstraints.getAppContext(), HomeScreen.class);
		            startActivity(homeScreen);
		            finish();
		        }
		    }, SPLASH_TIME_OUT);
	}
	
	private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // An error the user can fix shows the Play Services dialog, and any other error closes the
        // activity. Either way, onCreate skips GCM registration.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, though registration is not retried from here.
        checkPlayServices();
    }
	
	@Override
    protected void onPause() {
        super.onPause();
    }
	
	@SuppressWarnings("unused")
	public String getRegistrationId(Context context) {
        // Reads a private preferences file named after this class, which is a separate store from
        // the preferences singleton used in onCreate.
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }
	
	private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }
	
	
private void dialogNoProvider()
   {
		// The dialog cannot be dismissed without a choice. Cancel closes the splash without ever
		// opening HomeScreen.
		final AlertDialog.Builder builder = new AlertDialog.Builder( SplashActivity.this);
		builder.setMessage(R.string.your_location_services_seems_to_be_disabled_do_you_want_to_enable_it_).setCancelable(false).setPositiveButton(R.string.go_to_setting,
		new DialogInterface.OnClickListener() 
		{
			public void onClick(final DialogInterface dialog,final int id)
			{
				final Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// The result returns to onActivityResult under RC_GPS_SETTING.
				startActivityForResult(callGPSSettingIntent, RC_GPS_SETTING);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				dialog.cancel();
				SplashActivity.this.finish();
			}
		});
			final AlertDialog alert = builder.create();
			
	// A failure to show the dialog is only printed, leaving the splash open with no timer started.
	try
	     {
		   alert.show();
		 } catch (Exception e) 
		{
		e.printStackTrace();
	    } 
   }
	
	private String deviceType()
	{
		// Large screens and size class 4 both map to "tablet"; any other size gives "phone".
		boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
	    boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    String deviceSet;
	    if (large)
	    {
	        deviceSet="tablet";
	    }
	    else if (xlarge)
	    {
	    	deviceSet="tablet";
	    }
	    else
	    {
	    	deviceSet="phone";
	    }
		return deviceSet;    
	}
	
	private void showFaceBookKey()
	{
		try
		{
			// Takes a SHA-1 digest of each signing certificate of this package and logs it
			// Base64-encoded under "KeyHash:". Lookup and digest errors are ignored.
			PackageInfo info = getPackageManager().getPackageInfo("com.gallavik",  PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures)
		    {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		}catch (PackageManager.NameNotFoundException e) 
		{
		
		}catch (NoSuchAlgorithmException e) 
		{
		
		}
	}
	
}
