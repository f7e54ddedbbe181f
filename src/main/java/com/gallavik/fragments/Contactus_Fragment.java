/*
 * Shows a contact screen whose email text, when tapped, opens an email chooser addressed to that
 * text. onAttach stores the host activity, sets the HomeScreen toolbar title and logs the
 * selection with the user id and current coordinates from shared preferences. onDetach puts the
 * user name back in that title. The host must be a HomeScreen, since both callbacks cast to it,
 * and onAttach must run before onDetach so that the activity and preferences fields are set.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import org.apache.log4j.Logger;

public class Contactus_Fragment extends Fragment {

	private View view;
	HajjApplicationSharedPreferences sharedPreff;

	private FragmentManager fragmentManager;
   Intent intent;
   TextView email;
   private FrameLayout frame,frameLayout;
   Activity activity;  
   Logger logger;
   
	public static Contactus_Fragment newInstance() {

		Contactus_Fragment fragment = new Contactus_Fragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so that onDetach can reset the toolbar title on this same HomeScreen.
		this.activity = activity;
		sharedPreff=HajjApplicationSharedPreferences.getInstance();
		// Setting Toolbar Title
		((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.contact_us);
		
		// Log4J is configured before the logger is fetched; fields in the log entry are separated
		// by carets.
		ConfigureLog4J.configure();
		logger = Logger.getLogger("Information");
		logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^"+"Contact Us : SELECTED");
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reset first so that a failed inflation returns null rather than a view left from an
		// earlier call.
		view = null;
		try{
			view = inflater.inflate(R.layout.contactus, container, false);
			email = (TextView)view.findViewById(R.id.contact_email);
			frame=(FrameLayout)view.findViewById(R.id.frame);
			email.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The recipient is read at click time from the displayed text, so whatever the
					// layout shows is the address used.
					String email_id = email.getText().toString();

					Intent Email = new Intent(Intent.ACTION_SEND);
					Email.putExtra(Intent.EXTRA_EMAIL, new String[] { email_id });
					Email.putExtra(Intent.EXTRA_SUBJECT, "Subject:");
					Email.putExtra(Intent.EXTRA_TEXT, "Message:");
					// The message/rfc822 type narrows the chooser to apps that declare they handle
					// email messages.
					Email.setType("message/rfc822");
					try {
					    startActivity(Intent.createChooser(Email,"Choose an Email client :"));
					}
					catch (ActivityNotFoundException ex) {
					    // The toast uses the application context rather than the host activity.
					    Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		catch(Exception e)
		
		{
			
		}

		return view;

	}
   
   @Override
public void onDetach() {
	// Puts the stored user name back as the toolbar title, replacing the title set in onAttach.
	super.onDetach();
	((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
}

}
