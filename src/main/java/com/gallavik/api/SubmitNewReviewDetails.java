/*
 * Posts a rating and review text for one place of interest and, on success, reflects it in the
 * calling fragment, the module-status table and the log. The constructor captures the POI id,
 * review, rating and POI bean. onPreExecute shows a spinner. doInBackground posts to a URL built
 * from the POI id, retrying once after a token refresh on 5012, and returns the status.
 * onPostExecute dismisses the spinner and builds a PoiReviewBean only for "1111". Other results
 * just pick an error toast.
 */
package com.gallavik.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.R;
import com.gallavik.beans.PoiReviewBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.fragments.PoiInformationFragment;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitNewReviewDetails extends AsyncTask<Void, Void,String> {
	
	Logger logger;
	
	ApiUtils apiUtils;
	
	Activity activity;
	
	ProgressDialog pDialog;

	String poiId;

	PoiInformationFragment mFragment;

	String poiReview;

	/**
	 * Sent as a JSON number and copied into the saved review.
	 */
	int rating;

	PoiTypeBean bean;
	
	private String error;
		
	HajjApplicationSharedPreferences sharedPreff;
	
	private MyDatabase myDatabase;
	
	@Override
	protected void onPreExecute() {

		// The spinner is modal to outside touches. Cancelling it does not stop the upload.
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
	
	/**
	 * poiId selects the endpoint. The bean supplies the POI fields copied into the review after
	 * success.
	 */
	public SubmitNewReviewDetails(PoiInformationFragment fragment,String poiId,String review,int rating,PoiTypeBean bean,Activity activity) {
		this.poiId=poiId;
		this.mFragment=fragment;
		this.activity=activity;
		this.bean=bean;	
		this.poiReview=review;
		this.rating=rating;		
		this.apiUtils=ApiUtils.getInstance();				
		this.sharedPreff=HajjApplicationSharedPreferences.getInstance();
		this.myDatabase=MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// When offline, "CheckInternet" leads to the connectivity toast.
		if(Util.checkInternetConnection()){			
			try{

				// The body holds only rating and description, because the POI is identified by the
				// URL.
				JSONObject jsonMainObject = new JSONObject();

				jsonMainObject.put("rating", rating);
				jsonMainObject.put("description", poiReview);

				// Example: poiId "42" gives REVIEW_LINK_MAIN_PART + "42" + ADD_NEW_REVIEW.
				String mResponse=apiUtils.postData(sharedPreff.getToken_Number(), ApiConstants.REVIEW_LINK_MAIN_PART+poiId+ApiConstants.ADD_NEW_REVIEW, jsonMainObject.toString(),"POST");
				JSONObject obj=new JSONObject(mResponse);
				String errCode=obj.getString("status");
				
				if(errCode.equals("1111")){
					
					error=errCode;						

				}else if(errCode.equals("5012")){
					
					// One refresh and one retry with the refreshed token. If the refresh fails,
					// 5012 is returned and shows the token-failure toast.
					TokenRefreshApi tokenApi=new TokenRefreshApi();		
					boolean isSuccess=tokenApi.refreshToken();		
					
					if(isSuccess){
						
						mResponse=apiUtils.postData(sharedPreff.getToken_Number(), ApiConstants.REVIEW_LINK_MAIN_PART+poiId+ApiConstants.ADD_NEW_REVIEW, jsonMainObject.toString(),"POST");
						// A null reply on retry returns text_error directly instead of going
						// through error.
						if(mResponse==null)
							return HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error);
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
				// Malformed JSON becomes text_error, which leads to the generic toast.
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
		if(result.equals("1111")){
			// POI fields, review text and rating are copied into one bean for the fragment. Any
			// exception here is only printed, so the status row, log and toast still happen.
			try{
				PoiReviewBean review=new PoiReviewBean();

				review.setAddress(bean.getAddress());
				review.setAssociatedNationality(bean.getAssociatedNationality());
				review.setDescription(poiReview);
				review.setEnglishName(bean.getEnglishName());
				review.setLat(bean.getLat());
				review.setLocation(bean.getLocation());
				review.setLon(bean.getLon());
				review.setName(bean.getName());
				review.setPhone(bean.getPhone());
				review.setPhone2(bean.getPhone2());
				review.setPoiid(bean.getPoiid());
				review.setPoiTypeId(bean.getPoiTypeId());
				review.setRating(rating);
				review.setWebsite(bean.getWebsite());			
				mFragment.addSavedReview(review); 			
				
			}catch(Exception e){
				e.printStackTrace();
			}
			String localName="";
			String moduleStatus="";
			
			// Example: empty name with English name "Y" gives text_added_review_for_ + "Y". If
			// both are empty, the generic text_added_review_ is used.
			if(!bean.getName().equals("")){
				
				localName=bean.getName();
				
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_review_for_)+localName;
			}else if(!bean.getEnglishName().equals("")){
				
				localName=bean.getEnglishName();	
				
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_review_for_)+localName; 
			}else {
				
				moduleStatus=HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_added_review_);	
			}
			//Inserting data into Module Status Table
			if(!moduleStatus.equals("")){
				
				// Uses the same first argument, 4, as the favourite task.
				this.myDatabase.insertModuleStatus(4, moduleStatus); 
			}
						
			ConfigureLog4J.configure();
			logger = Logger.getLogger("Places of Interest");
			
			// The log is written only on success. Newlines in the review become "&&&" so the entry
			// stays on one line.
			logger.info("User Id : "+sharedPreff.getUSERID_Sociallogin()+"^Latitude : "+sharedPreff.getCurrentLatitude()+"^Longitude : "+sharedPreff.getCurrentLongitude()+"^POI Type:"+ bean.getPoiTypeId()+"^POI Name:"+ bean.getName()+"^Comments :"+poiReview.replaceAll("\\n", "&&&")+"^Rating :"+rating+"^Type : "+"Submit Review");				
			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_review_submitted_successfully),Toast.LENGTH_SHORT).show();
			
		}else if(result.equals("5012")){
			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();
			
		}else if(result.equals("CheckInternet")){
			
			// There is no branch for other specific codes: any other status, or text_error, shows
			// the generic error toast.
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
			
		}else {
			
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_error), Toast.LENGTH_SHORT).show();
		}
	}
	
}
