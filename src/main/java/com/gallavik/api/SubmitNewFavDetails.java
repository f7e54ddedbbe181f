/*
 * Submits a place of interest as a favourite to the server in the background and, on success,
 * saves it locally and tells the user. onPreExecute shows a spinner on the UI thread.
 * doInBackground then runs initiateSubmitNewDetailsTask, which posts the JSON body and leaves a
 * status code or message in the shared error field. onPostExecute reads that value, dismisses the
 * spinner and picks a toast. Only status "1111" writes a module-status row, a log entry and the
 * favourite itself to MyDatabase.
 */
package com.gallavik.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitNewFavDetails extends AsyncTask<Void, Void,String> {
	
	Logger logger;
	
	ApiUtils apiUtils;
	
	int numberOfApiHit=0;
	
	Activity activity;
	
	/**
	 * Carries the outcome from the worker thread to onPostExecute: a server status code,
	 * "CheckInternet", or the localized text_error string.
	 */
	private String error="";
	
	PoiTypeBean bean;
	
	ProgressDialog pDialog;
	
	String mImage;
	
	HajjApplicationSharedPreferences sharedPreff;
	
	private MyDatabase myDatabase;
	
	/**
	 * addAllFavoritePlacesContact takes a list, so the single submitted bean is wrapped here; it
	 * is filled only on success.
	 */
	ArrayList<PoiTypeBean> poiTypebean;
	
	public SubmitNewFavDetails(PoiTypeBean bean,String image,Activity activity) {
		this.bean=bean;
		this.activity=activity;
		this.mImage=image;
		apiUtils=ApiUtils.getInstance();
		sharedPreff=HajjApplicationSharedPreferences.getInstance();
		myDatabase=MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		poiTypebean=new ArrayList<PoiTypeBean>();
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog ignores touches outside it. Cancelling it with back only dismisses it; the
		// request keeps running and onPostExecute still fires.
		pDialog = new ProgressDialog(activity);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.loading_));
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setIndeterminate(true);
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
				}
			}
		});
		pDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		
		// The returned value is ignored because initiateSubmitNewDetailsTask already stored its
		// outcome in error.
		initiateSubmitNewDetailsTask();
		
		return error;
		
	}

	private String initiateSubmitNewDetailsTask() {
		
		// When offline no request is made, and "CheckInternet" is mapped to the connectivity toast
		// in onPostExecute.
		if(Util.checkInternetConnection()){
			try{
				
				// Coordinates go in a nested "location" object. The outer object adds the POI
				// fields, the image string and the poiId of the place being favourited.
				JSONObject jsonobj_location = new JSONObject();
				
				jsonobj_location.put("lon", bean.getLon());
				jsonobj_location.put("lat", bean.getLat());
				
				JSONObject jsonMainObject_addPOI = new JSONObject();
				
				jsonMainObject_addPOI.put("location", jsonobj_location);
				jsonMainObject_addPOI.put("poiTypeId", bean.getPoiTypeId());
				jsonMainObject_addPOI.put("name", bean.getName());
				jsonMainObject_addPOI.put("englishName", bean.getEnglishName());
				jsonMainObject_addPOI.put("address", bean.getAddress());
				jsonMainObject_addPOI.put("phone", bean.getPhone());
				jsonMainObject_addPOI.put("phone2", bean.getPhone2()); 
				jsonMainObject_addPOI.put("associatedNationality", bean.getAssociatedNationality());
				jsonMainObject_addPOI.put("mimage", mImage);
				jsonMainObject_addPOI.put("poiId", bean.getPoiid());
				
				// The current token comes from shared preferences. A response without "status"
				// throws JSONException and ends in text_error.
				String mResponse=apiUtils.postData(sharedPreff.getToken_Number(),ApiConstants.ADD_NEW_FAV, jsonMainObject_addPOI.toString(),"POST");
				JSONObject obj=new JSONObject(mResponse);
				String errCode=obj.getString("status");
				
				if(errCode.equals("1111")){
					error=errCode;						

				}else if(errCode.equals("5012")){
					
					// Status 5012 gets exactly one token refresh and one retry, which re-reads the
					// token the refresh stored. If the refresh fails, 5012 is kept so the
					// token-failure toast is shown.
					TokenRefreshApi tokenApi=new TokenRefreshApi();		
					boolean isSuccess=tokenApi.refreshToken();		
					
					if(isSuccess){
						mResponse=apiUtils.postData(sharedPreff.getToken_Number(),ApiConstants.ADD_NEW_FAV, jsonMainObject_addPOI.toString(),"POST");
						if(mResponse==null)
							return error;
						JSONObject jsonobjError=new JSONObject(mResponse);
						errCode=jsonobjError.getString("status");									

						if(errCode.equals("1111")){
							error=errCode;							

						}else{
							error=errCode;
						}					
					}else{
						error=errCode;						
					}				
				}else {
					error=errCode;					
				}
			}catch(JSONException e){
				
				e.printStackTrace();
				error=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error);	
				
			}
		}else {
			
			error="CheckInternet";
		}
		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		
		// The guard is needed because the cancel listener may already have dismissed the dialog.
		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		if(result.equals("1111")){

			String moduleStatus="";
			// The message uses the local name, else the English name, else a generic phrase. A log
			// entry is written only in the local-name case.
			if(!bean.getName().equals("")){
				// The entry is labelled "Current Location" when the favourite's coordinates equal
				// the device position stored in preferences, and "New Location" otherwise.
				if(checklocationtype(bean.getLat(),bean.getLon())){					
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Places of Interest");	
					// Entries are "key : value" pairs joined by '^' under the "Places of Interest"
					// logger. Log4J is configured again before each entry.
					logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^Current Location : "+bean.getLat()+"^Current Location : "+bean.getLon()+"^Location Name : "+bean.getName());
				}else {						
					ConfigureLog4J.configure();
					logger = Logger.getLogger("Places of Interest");	
					logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^New Location : "+bean.getLat()+"^New Location : "+bean.getLon()+"^Location Name : "
							+bean.getName());
				}
				String localName=bean.getName();				
				// Example: name "X" yields text_added_ + "X" + text_as_favorite.
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_)+localName+HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_as_favorite);
			}else if(!bean.getEnglishName().equals("")){				
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_)+bean.getEnglishName()+HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_as_favorite);
			}else {				
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_favorite_);
			}
			//Inserting data into Module Status Table
			if(!moduleStatus.equals("")){
				this.myDatabase.insertModuleStatus(4, moduleStatus); 
			}
			// The bean is stamped with the current username before it is stored locally.
			bean.setCurrentUserName(sharedPreff.getUSERNAME());
			poiTypebean.add(bean);
			myDatabase.addAllFavoritePlacesContact(poiTypebean,true);

			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_favorite_successfully_added),Toast.LENGTH_SHORT).show();

		}else if(result.equals("5012")){			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();

		}else if(result.equals("5117")){			
			// 5117 has its own "already a favourite" toast. Any other code, including text_error,
			// goes to the generic toast.
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_poi_is_already_added_as_a_favorite, Toast.LENGTH_SHORT).show();

		}else if(result.equals("CheckInternet")){			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();

		}else {			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error), Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Compares coordinates as strings, ignoring case. Both must match, so "21.42" and "21.420"
	 * count as different locations.
	 */
	private boolean checklocationtype(String lat, String lon) {

		if(lat.equalsIgnoreCase(sharedPreff.getCurrentLatitude()) && lon.equalsIgnoreCase(sharedPreff.getCurrentLongitude())){

			return true;
		}else {

			return false;
		}
	}
	
}
