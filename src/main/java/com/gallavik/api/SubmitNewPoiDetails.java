/*
 * Sends a new place of interest to the server in the background and passes the resulting status to
 * the form fragment that started it. It shows a spinner while initiateSubmitNewPoiDetails builds
 * the JSON and posts it, retrying once after a token refresh on status 5012. The outcome is kept
 * in the error field. onPostExecute dismisses the spinner and writes a log entry for every
 * outcome. It leaves all user feedback to the fragment's recieveCode.
 */
package com.gallavik.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.beans.PoiListBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.fragments.AddNewPlaceFormFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitNewPoiDetails extends AsyncTask<Void, Void,String> {
	
	Logger logger;
	
	ApiUtils apiUtils;
	
	Activity activity;
	
	/**
	 * Set on each handled path of initiateSubmitNewPoiDetails and returned as the task result.
	 */
	private String error;
	
	PoiTypeBean bean;
	
	ProgressDialog pDialog;
	
	String mImage;
	
	AddNewPlaceFormFragment addnewFragment;
	
	HajjApplicationSharedPreferences sharedPreff;
	
	int num=0;
	
	/**
	 * The fragment is held so the result can be delivered back to it in onPostExecute.
	 */
	public SubmitNewPoiDetails(PoiTypeBean bean,String image,AddNewPlaceFormFragment addnewFragment,Activity activity) {
		this.bean=bean;
		this.activity=activity;
		this.mImage=image;
		this.apiUtils=ApiUtils.getInstance();
		this.addnewFragment=addnewFragment;
		this.sharedPreff=HajjApplicationSharedPreferences.getInstance();
	}
	
	@Override
	protected void onPreExecute() {
		// Same dialog behaviour as the favourite task: cancelling only dismisses the spinner, and
		// the upload still completes.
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
		
		// The outcome is read from error, which this call sets.
		initiateSubmitNewPoiDetails();
		
		return error;
		
	}

	private String initiateSubmitNewPoiDetails() {
		num++;
		// When offline the request is skipped and "CheckInternet" is passed to the fragment.
		if(Util.checkInternetConnection()){
			try{
								
				JSONObject jsonobj_location = new JSONObject();
				
				jsonobj_location.put("lon", bean.getLon());
				jsonobj_location.put("lat", bean.getLat());
				
				JSONObject jsonMainObject_addPOI = new JSONObject();
				
				jsonMainObject_addPOI.put("location", jsonobj_location);
				// poiTypeId is parsed so the JSON carries a number, which requires a numeric
				// string. Unlike the favourite body, this one adds "website" and has no poiId.
				jsonMainObject_addPOI.put("poiTypeId", Integer.parseInt(bean.getPoiTypeId()));
				jsonMainObject_addPOI.put("name", bean.getName());
				jsonMainObject_addPOI.put("englishName", bean.getEnglishName());
				jsonMainObject_addPOI.put("address", bean.getAddress());
				jsonMainObject_addPOI.put("phone", bean.getPhone());
				jsonMainObject_addPOI.put("phone2", bean.getPhone2()); 
				jsonMainObject_addPOI.put("website", bean.getWebsite());
				jsonMainObject_addPOI.put("associatedNationality", bean.getAssociatedNationality());
				jsonMainObject_addPOI.put("mimage", mImage);								
				
				// The status field of the reply decides the branch: "1111" passes through, "5012"
				// triggers a refresh, and anything else is returned as is.
				String mResponse=apiUtils.postData(sharedPreff.getToken_Number(),ApiConstants.ADD_NEW_POI, jsonMainObject_addPOI.toString(),"POST");				
				JSONObject obj=new JSONObject(mResponse);				
				String errCode=obj.getString("status");
				
				if(errCode.equals("1111")){			
					error=errCode;						

				}else if(errCode.equals("5012")){
					
					// One refresh and one retry only. A failed refresh returns 5012 unchanged.
					TokenRefreshApi tokenApi=new TokenRefreshApi();		
					boolean isSuccess=tokenApi.refreshToken();		
					
					if(isSuccess){										
						mResponse=apiUtils.postData(sharedPreff.getToken_Number(),ApiConstants.ADD_NEW_POI, jsonMainObject_addPOI.toString(),"POST");
						// A null reply on retry is reported as text_error.
						if(mResponse==null){
							error=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error);
							return error;
						}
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
				}else{
					error=errCode;
				}
			}catch(JSONException e){
				
				// Malformed JSON is reported to the fragment as localized error text.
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
		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		
		// Logging happens whatever the result, before the fragment is notified.
		if(checklocationtype(bean.getLat(),bean.getLon())){

			ConfigureLog4J.configure();
			logger = Logger.getLogger("Places of Interest");	
			// Newlines in the address become "&&&" so each entry stays on one line. The option
			// name is looked up through getTYpeName.
			logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^Current Location : "+bean.getLat()+"^Current Location : "+bean.getLon()+"^Option Name : "+getTYpeName()+"^Name : "+bean.getEnglishName()+"^Address : "+bean.getAddress().replaceAll("\\n", "&&&")+"^Phone Number : "+bean.getPhone());				
		}else {

			ConfigureLog4J.configure();
			logger = Logger.getLogger("Places of Interest");

			logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^New Location : "+bean.getLat()+"^New Location : "+bean.getLon()+"^Option Name : "
					+getTYpeName()+"^Name : "+bean.getEnglishName()+"^Address : "+bean.getAddress().replaceAll("\\n", "&&&")+"^Phone Number : "+bean.getPhone());				
		}		
		// The fragment decides what to show for each code; this task shows no toast.
		addnewFragment.recieveCode(result);
	}
	
	/**
	 * True only when both coordinate strings equal the stored device position, ignoring case.
	 */
	private boolean checklocationtype(String lat, String lon) {

		if(lat.equalsIgnoreCase(sharedPreff.getCurrentLatitude()) && lon.equalsIgnoreCase(sharedPreff.getCurrentLongitude())){

			return true;
		}else {

			return false;
		}
	}
	
	/**
	 * Pairs two parallel resource arrays by index: the name at i goes with the id at i. Example:
	 * names ["A","B"] and ids ["1","2"] with poiTypeId "2" give "B". If several ids match, the
	 * last one wins, and no match gives "". Any exception while building the list also returns "",
	 * because the match loop has not run yet.
	 */
	private String getTYpeName() {
		String typeName="";
		
		try{
			
			ArrayList<PoiListBean> beanList=new ArrayList<PoiListBean>();
			
			String[]  poiList=HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.places_of_interests_haj);
			String[]  poiIds=HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.places_of_interests_haj_value);
			
			for (int index = 0; index < poiList.length; index++) {
				
				PoiListBean bean=new PoiListBean();
				
				bean.setImage_id(R.drawable.poi_default);
				bean.setName(poiList[index]);
				bean.setPoiSelected(false);
				bean.setTypeid(poiIds[index]);	
				
				beanList.add(bean);
			}

			for (PoiListBean poiTypebean : beanList) {
				
				if(poiTypebean.getTypeid().equals(this.bean.getPoiTypeId()) ){
					typeName=poiTypebean.getName();
				}
			}
			return typeName;
			
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		
		return typeName;
		
	}
	
}
