/*
 * Handles push messages delivered through Google Cloud Messaging for the logged-in user. onMessage
 * takes the JSON text in the "message" extra and passes it to readGcmResponse, which branches on
 * its "type". Each branch records the screen section to open through setGCM_FRAGMENT_CODE, starts
 * a refresh of the friend or pending-request list, builds one line of text and posts it with
 * generateNotification. Sender names are matched against contacts cached in MyDatabase by
 * getFriendName. The registration callback stores the GCM ID in the same preferences singleton
 * that is read for the login state and user ID.
 */
package com.gallavik;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.gallavik.api.getAllFriendsApi;
import com.gallavik.api.getAllPendingFriendRequestApi;
import com.gallavik.beans.ContactBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService 
{

	static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Place here you Google Project Number
	private static final String TAG = "===GCMIntentService===";
	
	/**
	 * Preferences singleton shared with the rest of the app; it holds the GCM ID, login flag, user
	 * ID and stored mobile number used below.
	 */
	HajjApplicationSharedPreferences _sharehajj=HajjApplicationSharedPreferences.getInstance();
	
	/**
	 * Contact cache read by getFriendName, obtained with the application context when the service
	 * is created.
	 */
	MyDatabase myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	
	public GCMIntentService() 
	{
	    super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) 
	{
	    Log.i(TAG, "Device registered: regId = " + registrationId);
	    // Storing the ID means SplashActivity finds a non-empty value and skips its own background
	    // registration on later launches.
	    _sharehajj.saveGCM_ID(registrationId);
		  Log.i(TAG, "Device registered: regId = " + registrationId);
	  }

	  @Override
	  protected void onUnregistered(Context context, String registrationId) 
	  {
	    Log.i(TAG, "unregistered = " + registrationId);
	  }

	  @Override		     
	  protected void onError(Context context, String errorId) 
	  {
	    Log.i(TAG, "Received error: " + errorId);
	  }

	  @Override
	  protected boolean onRecoverableError(Context context, String errorId) 
	  {
	    return super.onRecoverableError(context, errorId);
	  }

	  @SuppressWarnings("deprecation")
	@Override
	  protected void onMessage(Context context, Intent intent) 
	  {
		  // Messages that arrive while logged out are dropped, not queued.
		  if(HajjApplicationSharedPreferences.getInstance().getisLogin())
		  {
			  Log.i(TAG, "new message= ");
			  String message = intent.getExtras().getString("message");
			  // A missing or empty payload is ignored.
			  if(message!=null && message.length()>0)
			  {
			    readGcmResponse(context,message);
			  }
		  }
	  }
	  
	  // Put the GCM message into a notification and post it.
	  private  void generateNotification(Context context, String  doNotificationmessage,String mymessage,String accept) 
	  {
		 int icon = R.drawable.launcher ;
		 long when = System.currentTimeMillis();
		 NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 Notification notification = new Notification(icon, doNotificationmessage, when);
		 String title = context.getString(R.string.app_name);
		 Intent notificationIntent=null;
		 // A non-empty tag opens HomeScreen with no extra intent flags.
		 if(mymessage!=null && mymessage.length()>0 )
		 {
			 notificationIntent  = new Intent(context, HomeScreen.class);
		 }
	 
	        else if(mymessage!=null && mymessage.length()>0 && mymessage.equals("accept_friend_request"))
	        {
	        	notificationIntent  = new Intent(context, HomeScreen.class);
	        }
	        else
			{	
	        	// reuse a running home screen instead of stacking a new one
	        	notificationIntent  = new Intent(context, HomeScreen.class);
		    	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    	
		    	if(mymessage.equals("mobile-number-transferred-pilgrim"))
		        {
		    		try {
			    		new AlertDialog.Builder(context)
				        .setTitle(R.string.alert)
				        .setMessage(getResources().getString(R.string.text_account_unverified))
				        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            }})
				            .setIcon(android.R.drawable.ic_dialog_alert)
				            .show();
					} catch (Exception e) {
						e.printStackTrace();
					}
		        }
			}
		 	
		 // Build notification
		 RemoteViews contentView = new RemoteViews( getPackageName(), R.layout.custom_notification);
		 
		 // The custom_notification layout shows the launcher icon, the app name as the title and
		 // the message line.
		 contentView.setImageViewResource(R.id.image, icon);
		 contentView.setTextViewText(R.id.title, title);
		 contentView.setTextViewText(R.id.text, doNotificationmessage);
		 
		 notification.contentView = contentView;	 
		 
		 PendingIntent contentIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
		
		 notification.contentIntent = contentIntent;
		 // Auto-cancel removes the notification when it is tapped; lights and sound use the system
		 // defaults.
		 notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 notification.defaults |= Notification.DEFAULT_LIGHTS;
		 notification.defaults |= Notification.DEFAULT_SOUND;
		 
		 // Every notification uses ID 0, so a new message replaces the one already shown instead
		 // of stacking.
		 notificationManager.notify(0 , notification);
	 }
		 
	  
	 private void readGcmResponse(Context context,String message)
	  {
				try 
				{
					String acceptorfinalmessage="";
					String senderfinalmessage="";
					JSONObject msgObj=new JSONObject(message);
					// A missing "type" throws JSONException, which drops the whole message in the
					// catch below; an unknown type does nothing.
					String jsonType=msgObj.getString("type");
					
					if(jsonType.equals("send-friend-request"))
					{
						// Fragment code 3 is set for friend requests, 2 for replies and 1 for
						// number transfers; the multiple-session case leaves it unchanged.
						HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("3");
						JSONObject msgbody=msgObj.getJSONObject("body");
						String senderfirstName="";
						String senderphoneNumber="";
						
						if(msgbody.has("fullName"))
						{
							senderfirstName 	= msgbody.getString("fullName");
						}
						else
						{
							senderfirstName 	= "Pilgrim";
						}
						
						// When a phone number is present, the local contact name overrides
						// fullName. If no contact matches, getFriendName returns "", and the name
						// chosen above is kept.
						if(msgbody.has("phonenumber"))
						{
							senderphoneNumber = msgbody.getString("phonenumber");
							String sendercontactName = getFriendName(senderphoneNumber);
							if(sendercontactName.length()>0)
								senderfirstName = sendercontactName;
						}
						
						// The literal text "null" is handled the same as an empty name.
						if(senderfirstName.equalsIgnoreCase("") || senderfirstName.equalsIgnoreCase("null"))
						{
							senderfirstName 	= "Pilgrim";
						}
						if(senderphoneNumber.equals("null"))
						{
							senderphoneNumber = "";
						}
						// For example, fullName "Ali", phonenumber "966-501234567" and no matching
						// contact give "Ali 966-501234567" followed directly by the resource text,
						// with no space before it.
						senderfinalmessage=senderfirstName+" "+senderphoneNumber+context.getResources().getString(R.string.text_has_sent_you_a_friend_s_request);

						new getAllPendingFriendRequestApi(null, false).execute();
						
						generateNotification(context,senderfinalmessage,"send_friend_request","");
					}
					else if(jsonType.equals("accept-friend-request"))
					{
						HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("2");
						JSONObject msgbody=msgObj.getJSONObject("body");
						String acceptorfirstName="";
						String acceptorcontactName="";
						String acceptorphoneNumber="";
						String acceptorisaccept="";
						// For an empty number the contact lookup is skipped, which leaves
						// acceptorcontactName empty.
						if(msgbody.has("phonenumber"))
						{
							acceptorphoneNumber = msgbody.getString("phonenumber");
							if(!acceptorphoneNumber.equals(""))
								acceptorcontactName = getFriendName(acceptorphoneNumber);
						}
						if(msgbody.has("accepted"))
						{
							acceptorisaccept 	= msgbody.getString("accepted");
						}
						// acceptorfirstName starts empty, so fullName is taken whenever the body
						// has it; otherwise the name falls back to "Pilgrim".
						if((acceptorfirstName.equalsIgnoreCase("") || acceptorfirstName.equalsIgnoreCase("null")) && msgbody.has("fullName"))
						{
							acceptorfirstName 	= msgbody.getString("fullName");
						}
						if(acceptorfirstName.equalsIgnoreCase("") || acceptorfirstName.equalsIgnoreCase("null"))
						{
							acceptorfirstName 	= "Pilgrim";
						}
						// The name used is the local contact name when one is found, else the
						// fullName or "Pilgrim". An "accepted" value other than "true" or "false"
						// leaves the text empty.
						if(!acceptorisaccept.equals("") && acceptorisaccept.equals("true"))
						{
							if(acceptorcontactName!=null && acceptorcontactName.length()>0)
								acceptorfinalmessage=acceptorcontactName+" "+context.getResources().getString(R.string.text_accepts_your_friend_s_request);	
							else if(acceptorfirstName!=null && acceptorfirstName.length()>0)
								acceptorfinalmessage=acceptorfirstName+" "+context.getResources().getString(R.string.text_accepts_your_friend_s_request);
							else
								acceptorfinalmessage=acceptorphoneNumber+" "+context.getResources().getString(R.string.text_accepts_your_friend_s_request);
						}
						else if(!acceptorisaccept.equals("") && acceptorisaccept.equals("false"))
						{
							if(acceptorcontactName!=null && acceptorcontactName.length()>0)
								acceptorfinalmessage=acceptorcontactName+" "+context.getResources().getString(R.string.text_rejects_your_friend_s_request);
							else if(acceptorfirstName!=null && acceptorfirstName.length()>0)
								acceptorfinalmessage=acceptorfirstName+" "+context.getResources().getString(R.string.text_rejects_your_friend_s_request);
							else
								acceptorfinalmessage=acceptorphoneNumber+" "+context.getResources().getString(R.string.text_rejects_your_friend_s_request);
						}
						
						// The friend list is refreshed after any answer, accepted or rejected.
						new getAllFriendsApi(null, false).execute();
						generateNotification(context,acceptorfinalmessage,"accept_friend_request","");
					}
						
					else if(jsonType.equals("multiple-session-not-allowed"))
					{
						String message_content=context.getString(R.string.you_have_been_logged_in_from_another_device_);		
						generateNotification(context,message_content,"multiple-session-not-allowed","");
						// Broadcasts the app-specific action so that a registered receiver can
						// react to a sign-in on another device.
						Intent intent = new Intent();
		                intent.setAction("com.gallavik.MultipleSessionBroadcast");
		                sendBroadcast(intent);
						
					}
					
					else if(jsonType.equals("mobile-number-transferred-pilgrim"))
					{
						HajjApplicationLevelConstraints.getInstance().setGCM_FRAGMENT_CODE("1");
						
						JSONObject msgbody=msgObj.getJSONObject("body");
						// getInt throws if userId is missing or not numeric, and the message then
						// lands in the catch.
						int userid = msgbody.getInt("userId");
						
						// Acts only when the transferred number belonged to the stored user,
						// clearing authentication and the saved mobile number before notifying.
						// For other users, fragment code 1 is still set but nothing is posted.
						if(userid==_sharehajj.getUSERID())
						{
							_sharehajj.saveauthentication(false);  
							_sharehajj.saveMobile_Number("");
							String message_content=context.getString(R.string.text_mobile_is_assigned_to_new_user);		
							generateNotification(context,message_content,"mobile-number-transferred-pilgrim","");
						}
					}
						
				} 
				catch (JSONException e)
				{
					
					// Malformed JSON is printed and the message is dropped with no notification.
					e.printStackTrace();
				}	
	  }

	/**
	 * Returns the display name of a cached contact whose number contains the normalized incoming
	 * number. Returns "" when the input is empty, nothing matches or anything throws.
	 */
	public String getFriendName(String mobileNumber)
	{
		String friendName = "";
		try 
		{
			if(!mobileNumber.equals(""))
			{	
				ArrayList<ContactBean> getPhoneContacts=new ArrayList<ContactBean>();
				getPhoneContacts=myDatabase.getPhoneContacts();
				String s=mobileNumber;
				int sizeONumber=0;
				if(s!=null && s.length()>0)
				{
					// Keeps element 1 of the hyphen split, stripped of whitespace and plus signs,
					// so "966-55 123 4567" becomes "551234567". With no hyphen, index 1 throws and
					// the method returns "".
					String[] trimCOntry=s.split("-");
					String phone=(trimCOntry[1]).replaceAll("\\s","");
					String replaceplus = phone.replaceAll("\\+", "");
					
					mobileNumber=replaceplus;
					sizeONumber=mobileNumber.length();
				}
				for(int j=0;j<getPhoneContacts.size();j++)
				{
					String number=getPhoneContacts.get(j).getDisplayNumber();
					if(number!=null && number.length()>0)
					{
					  // Contact numbers are normalized the same way and also lose their hyphens.
					  // "+966 55 123-4567" becomes "966551234567", which contains "551234567" and
					  // so matches.
					  number=number.replaceAll("\\s", "");
					  number=number.replaceAll("-", "");
					  number=number.replaceAll("\\+", "");
					}
					// The length check together with contains lets a contact number that carries a
					// country code match. If several contacts match, the last one in the list
					// wins.
					if(number!=null && number.length()>=sizeONumber && number.contains(mobileNumber))
					{
						friendName = getPhoneContacts.get(j).getDisplayName();
					}
				}	
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return friendName;
	}
}
