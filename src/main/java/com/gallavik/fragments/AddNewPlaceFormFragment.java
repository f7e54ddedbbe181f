/*
 * Shows a form for submitting a new place at the latitude and longitude passed in through the
 * fragment arguments. The form has a country spinner, a category spinner, text fields and an
 * optional camera photo. Spinner choices are stored in fields as they change, and a captured photo
 * is kept as a Base64 JPEG string. On submit, setbeanData copies everything into one PoiTypeBean,
 * which SubmitNewPoiDetails sends. The outcome comes back through recieveCode, which hides the
 * progress bar and, on status 1111, records a module status and pops this fragment off the back
 * stack.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyNewPoiFormCountrySpinnerAdapter;
import com.gallavik.adapters.MyNewPoiFormPoiListSpinnerAdapter;
import com.gallavik.api.SubmitNewPoiDetails;
import com.gallavik.beans.PoiListBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AddNewPlaceFormFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code given to startActivityForResult for the camera; onActivityResult ignores
	 * results carrying any other code.
	 */
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int MEDIA_TYPE_IMAGE = 1;

	View view;
	Spinner spin_type, nationality;

	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPreff;
	Activity activity;

	EditText code, code1;
	EditText website;
	EditText phone_number, phone_number1;
	Button buttonSubmit;
	EditText name, english_name, address;
	private ImageView imgcapture;
	PoiTypeBean bean;
	FragmentManager fragmentManager;
	FrameLayout frameLayout;

	/**
	 * Holds, as text, the 1-based position of whichever spinner fired last; both listeners
	 * overwrite it, so position 0 is stored as "1".
	 */
	String selComplainttype;

	/**
	 * Filled in onCreateView with the category label array; these strings are what the category
	 * spinner shows.
	 */
	String[] categoryid;
	String[] categoryarray;
	String country;
	String poityprid;

	
	/**
	 * Indexed by the nationality spinner position, so this array must follow the order of the
	 * countryNamesArray1 resource and have at least as many entries, or the lookup throws.
	 */
	final String[] countryid = Constants.countryids;
	final String[] countryarray = Constants.countryNamesArray;
	/**
	 * Passed to the category adapter together with categoryid, one picture per label.
	 */
	final int[] categoryPics = Constants.poiHajImageIds;
	ProgressBar progressBar;
	private ArrayList<PoiListBean> beanTypeList;
	String latitude,longitude;
	/**
	 * Stays null until a photo is captured and is passed to the submit task as it is.
	 */
	String encodedImage;
	String statusvalue;
	private MyDatabase myDatabase;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given location.
	 */
	public static AddNewPlaceFormFragment newInstance(FragmentManager fragmentManager, FrameLayout frameLayout, String latitude, String longitude){
		// Only the coordinates are kept, in the arguments Bundle, so they are still there when the
		// system recreates the fragment.
		final AddNewPlaceFormFragment fragment=new AddNewPlaceFormFragment();
		final Bundle args=new Bundle();
		args.putString("latitude", latitude);
		args.putString("longitude", longitude);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built without newInstance; the coordinates then
		// stay null and are submitted as null.
		if(getArguments()!=null){
			latitude=getArguments().getString("latitude");
			longitude=getArguments().getString("longitude");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// If the host is not a HomeScreen the cast throws before the database is fetched, so
		// myDatabase stays null.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.module_submition_form);
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If inflation or setup throws, the empty catch lets this null be returned.
		view=null;
		try {
			view=inflater.inflate(R.layout.fragment_add_new_place_form, container, false);
			hajApp=HajjApplicationLevelConstraints.getInstance();
			sharedPreff=HajjApplicationSharedPreferences.getInstance();
			bean=new PoiTypeBean();
			// Loaded before Initializeview because the category adapter is built from this array.
			categoryid=HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.places_of_interests_haj);
			Initializeview(view);


		} catch (Exception e) {
		}
		return view;
	}


	public void Initializeview(View view){
		try {

			spin_type = (Spinner) view.findViewById(R.id.spin_categary);
			imgcapture=(ImageView) view.findViewById(R.id.imageview_capture);
			buttonSubmit=(Button)view.findViewById(R.id.button_submit);
			nationality = (Spinner) view.findViewById(R.id.spin_nationality);
			buttonSubmit.setOnClickListener(this);
			imgcapture.setOnClickListener(this);
			// Blank placeholder until onActivityResult puts the captured thumbnail here.
			imgcapture.setImageResource(R.drawable.white);

			website=(EditText) view.findViewById(R.id.edt_website);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			name=(EditText) view.findViewById(R.id.edt_name);
			english_name=(EditText) view.findViewById(R.id.edt_english_name);

			address=(EditText) view.findViewById(R.id.edt_address);

			code=(EditText) view.findViewById(R.id.edt_ISDcode);
			code1=(EditText) view.findViewById(R.id.edt_ISDcode1);


			phone_number=(EditText) view.findViewById(R.id.edt_User_Mobile);
			phone_number1=(EditText) view.findViewById(R.id.edt_User_Mobile1);

			MyNewPoiFormCountrySpinnerAdapter adapterCountry = new MyNewPoiFormCountrySpinnerAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.spinnertext_country, (getResources().getStringArray(R.array.countryNamesArray1)));
			nationality.setAdapter(adapterCountry);

			nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String selComplaint = "";

					int selComplaintPosition = 0;
					// Selecting the third country (position 2) stores "3" in selComplainttype.
					selComplaintPosition = nationality.getSelectedItemPosition()+1;
					selComplaint = String.valueOf(selComplaintPosition);

					selComplainttype = selComplaint;
					// Country id taken from Constants at the same position as the shown name.
					country=countryid[nationality.getSelectedItemPosition()];

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});



			MyNewPoiFormPoiListSpinnerAdapter adapterPoiList=new MyNewPoiFormPoiListSpinnerAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.spinnertext_image, categoryid, categoryPics);
			spin_type.setAdapter(adapterPoiList);

			spin_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String selComplaint = "";

					int selComplaintPosition = 0;
					selComplaintPosition = spin_type.getSelectedItemPosition()+1;
					selComplaint = String.valueOf(selComplaintPosition);

					selComplainttype = selComplaint;
					// Maps the spinner position to its id through returnPoiType; an empty string
					// results if the lookup fails.
					poityprid ="" +returnPoiType(spin_type.getSelectedItemPosition());
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});



		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds beanTypeList on every call from two parallel arrays, names and values, and returns
	 * the value at rowNum. For example, rowNum 2 gives the third entry of
	 * places_of_interests_haj_value. If rowNum or the value array is out of range, the exception
	 * is caught and "" is returned.
	 */
	private String returnPoiType(int rowNum) {
		String typeId="";
		try{

			beanTypeList=new ArrayList<PoiListBean>();

			String poiList[] =HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.places_of_interests_haj);
			String poiIds[] = HajjApplicationLevelConstraints.getAppContext().getResources().getStringArray(R.array.places_of_interests_haj_value);

			for (int i = 0; i < poiList.length; i++) {
				PoiListBean bean = new PoiListBean();
				bean.setImage_id(R.drawable.poi_default);
				bean.setName(poiList[i]);
				bean.setPoiSelected(false);
				bean.setTypeid(poiIds[i]);
				beanTypeList.add(bean);
			}
			typeId=""+beanTypeList.get(rowNum).getTypeid();
		}catch(Exception e){
			e.printStackTrace();
		}
		return typeId;
	}


	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		try {
			if(requestCode==CAMERA_CAPTURE_IMAGE_REQUEST_CODE){
				if(resultCode==Activity.RESULT_OK){

					// A capture intent without EXTRA_OUTPUT returns only a small thumbnail Bitmap
					// in the "data" extra.
					Bitmap bitmap=(Bitmap)data.getExtras().get("data");

					imgcapture.setImageBitmap(bitmap);

					// JPEG-compress the thumbnail and keep it Base64-encoded for submission
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 keeps as much detail as JPEG allows; the thumbnail is small, so
					// the string stays short.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] imageBytes = baos.toByteArray();
					// Base64.DEFAULT wraps the output with line breaks, so the string carries
					// newlines.
					encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
				}

				else if(resultCode==Activity.RESULT_CANCELED){
					// Only a cancel gets its own message; any other non-OK result falls to the
					// failure toast below.
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.button_submit:
				// Connectivity is checked before validation, so an offline user never sees the
				// missing-fields message.
				if(Util.checkInternetConnection()){
					// Only name and address are mandatory; a field holding only spaces counts as
					// filled.
					if(name.getText().toString().equals("")||address.getText().toString().equals("")){
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_please_enter_all_the_mandatory_details), Toast.LENGTH_SHORT).show();
					}

					else{
						// The bean is created once in onCreateView, so each submit overwrites the
						// same object before the task is started.
						setbeanData();
						progressBar.setVisibility(View.VISIBLE);
						new SubmitNewPoiDetails(bean, encodedImage, this,activity).execute();


					}
				}
				else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
				}


				break;

			case R.id.imageview_capture:	
				// No output file is given, which is why onActivityResult reads a thumbnail from
				// the extras.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// start the image capture Intent
				startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);


				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setbeanData(){
		try {
			bean.setName(name.getText().toString());
			bean.setEnglishName(english_name.getText().toString());
			// Code and number are joined with no separator; code "91" and number "12345" give
			// "9112345".
			bean.setPhone(code.getText().toString()+phone_number.getText().toString());
			bean.setPhone2(code1.getText().toString()+phone_number1.getText().toString());
			// country and poityprid are whatever the spinner listeners last stored.
			bean.setAssociatedNationality(country);
			bean.setPoiTypeId(poityprid);
			bean.setWebsite(website.getText().toString());
			bean.setLat(latitude);
			bean.setLon(longitude);
			bean.setAddress(address.getText().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The progress bar is hidden first, whatever the outcome, because onClick showed it when the
	 * task started.
	 */
	public void recieveCode(String code) {
		try {
			progressBar.setVisibility(View.GONE);

			if(code.equals("1111"))
			{
				// The leading "" turns a null from getString into the text "null", so the
				// emptiness check only skips an empty resource string.
				String updatedMessage = ""+getActivity().getString(R.string.text_added_a_new_place_);
				if(!updatedMessage.equals("")){

					// The message is stored under module status 4.
					myDatabase.insertModuleStatus(4, updatedMessage);
				}

				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_place_of_interest_successfully_submitted), Toast.LENGTH_SHORT).show();
				// popBackStack is asynchronous; the fragment is removed after this method returns.
				getActivity().getSupportFragmentManager().popBackStack();
			}else if(code.equals("5012"))
			{
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_token_failure), Toast.LENGTH_SHORT).show();
			}else if (code.equals("CheckInternet")) {

				// "CheckInternet" is compared as text, alongside the numeric status strings.
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection,Toast.LENGTH_SHORT).show();

			}
			else{
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getResources().getString(R.string.text_error), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// The toolbar title is switched back on detach, the counterpart of the title set in
		// onAttach.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.text_add_new_place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
