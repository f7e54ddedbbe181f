/*
 * Shows one point of interest in a fragment with two panels, contact information and reviews, and
 * switches between them by swapping visibility and button styling. onCreateView binds the views,
 * sizes the header image and fills the contact lines from SelectedPoiBean. When the connection
 * check passes, it starts a PoiReviewsListApi request that is given this fragment;
 * onRecieveReviewList is the public method that takes an error code and a review list and fills
 * the list. Star taps store a rating in reviewPoints, and submitting sends it with the comment
 * text through SubmitNewReviewDetails. Most methods catch every Exception and print it, so a
 * failure leaves a partly filled screen rather than ending the app.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.PoiReviewAdapter;
import com.gallavik.api.ApiJsonIDS;
import com.gallavik.api.PoiReviewsListApi;
import com.gallavik.api.SubmitNewFavDetails;
import com.gallavik.api.SubmitNewReviewDetails;
import com.gallavik.beans.PoiReviewBean;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.utils.Constants;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class displays information of a POI. It also has a section that lists the reviews of the POI
 * and allows users to submit a review with a star rating, or to add the POI to their favourites.
 */
public class PoiInformationFragment extends Fragment implements OnClickListener
{
	/**
	 * The point of interest being shown. It is set only by newInstance, and later steps such as
	 * view creation, logging, requests and submissions all read it.
	 */
	PoiTypeBean SelectedPoiBean;
	private View view;
	TextView textPhone,textWebsite,textAddress;
	TextView textErrorMessage;
	ImageView imageInfoPoi,imageLike;
	RelativeLayout layoutButtonReview,layoutButtonInfo,layoutImageBackground;
	RelativeLayout layoutReviewDetails,layoutInformation;
	Button buttonInfo,buttonReview,buttonSubmit;
	EditText editTextComments;
	ImageButton imageButtonOne,imageButtonTwo,imageButtonThree,imageButtonFour,imageButtonFive;
	/**
	 * Starts at 1 to match the first star, which setReviewStarsImages(0) draws golden without
	 * changing this value. A review submitted before any star is tapped therefore carries 1.
	 */
	int reviewPoints = 1;
	/**
	 * Replaced by whatever list onRecieveReviewList receives, which may be null.
	 */
	ArrayList<PoiReviewBean> reviewList;
	ListView reviewListView;
	PoiReviewAdapter adapter;
	public LinearLayout layoutButtonPanel;
	/**
	 * Both singletons are fetched in onCreateView; sharedPref supplies screen size, user id, user
	 * name and location to the other methods.
	 */
	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	/**
	 * Saved in onAttach so it can be passed to the submit requests and cast to HomeScreen to
	 * change the toolbar title.
	 */
	Activity activity;
	/**
	 * Created only when the connection check passes, just before the review request is logged.
	 */
	Logger logger;

	/**
	 * SelectedPoiBean must be non-null, because onCreateView reads it straight away. A type id
	 * that is not numeric or out of range only leaves the header image unset.
	 */
	public static PoiInformationFragment  newInstance(PoiTypeBean SelectedPoiBean) {
		PoiInformationFragment mfragment= new PoiInformationFragment();
		mfragment.SelectedPoiBean= SelectedPoiBean;
		return mfragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity= activity;
		try {
			((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(R.string.module_poi_info_poi_details);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reset first so that if inflation throws, the method returns null instead of an earlier
		// view.
		view= null;
		try {

			view= inflater.inflate(R.layout.fragment_places_of_interest_info_review, container, false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref= HajjApplicationSharedPreferences.getInstance();

			reviewList= new ArrayList<PoiReviewBean>();

			reviewListView= (ListView) view.findViewById(R.id.list_review);
			textErrorMessage= (TextView) view.findViewById(R.id.text_error_message);
			imageInfoPoi= (ImageView) view.findViewById(R.id.image_info_poi);
			imageLike= (ImageView) view.findViewById(R.id.image_like);
			buttonInfo= (Button) view.findViewById(R.id.button_info);
			buttonInfo.setClickable(false);
			buttonReview= (Button) view.findViewById(R.id.button_review);
			editTextComments= (EditText) view.findViewById(R.id.edittext_comments);
			buttonSubmit= (Button) view.findViewById(R.id.button_submit_info);
			imageButtonOne= (ImageButton) view.findViewById(R.id.image_star_one);
			imageButtonTwo= (ImageButton) view.findViewById(R.id.image_star_two);
			imageButtonThree= (ImageButton) view.findViewById(R.id.image_star_three);
			imageButtonFour= (ImageButton) view.findViewById(R.id.image_star_four);
			imageButtonFive= (ImageButton) view.findViewById(R.id.image_star_five);
			// Must come after sharedPref and all five star buttons are assigned, because it reads
			// them. With 0 it shows one golden star and four black stars and leaves reviewPoints
			// unchanged.
			setReviewStarsImages(0);
			layoutImageBackground= (RelativeLayout) view.findViewById(R.id.layout_image_info_background);
			// The header takes the full width and half the screen height, for example 960 pixels
			// on a 1920-pixel-high screen.
			RelativeLayout.LayoutParams params2= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(sharedPref.getScreenHeight()/2));
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutImageBackground.setLayoutParams(params2);
			layoutImageBackground.setBackgroundResource(R.drawable.image_info_background);
			// The image table is indexed by the POI type id minus one, so type id 1 selects entry
			// 0. A non-numeric or out-of-range id throws here, and only this image is then left
			// unset.
			try {
				imageInfoPoi.setImageBitmap(new ImageScaling().decodeFile(getResources(), Constants.poiHajAgencyBackgoundImageIds[(Integer.parseInt(SelectedPoiBean.getPoiTypeId())-1)], sharedPref.getScreenWidth()/1, sharedPref.getScreenWidth()/1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The like icon is decoded at a fifth of the screen width, for example 216 by 216 on a
			// 1080-pixel-wide screen.
			imageLike.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.like,sharedPref.getScreenWidth()/5, sharedPref.getScreenWidth()/5));
			layoutButtonReview= (RelativeLayout) view.findViewById(R.id.layout_review);
			layoutButtonInfo= (RelativeLayout) view.findViewById(R.id.layout_info);
			layoutButtonPanel= (LinearLayout) view.findViewById(R.id.layout_buttonPanel);
			layoutReviewDetails= (RelativeLayout) view.findViewById(R.id.layout_review_details);
			layoutInformation= (RelativeLayout) view.findViewById(R.id.layout_information);
			textPhone= (TextView) view.findViewById(R.id.text_phone);
			textWebsite= (TextView) view.findViewById(R.id.text_website);
			textAddress= (TextView) view.findViewById(R.id.text_address);
			// Called only after both tab layouts, both buttons and both panels are found, because
			// it styles them; the information panel is therefore the one shown first.
			selectInfoButton();
			fillSelectedPoiDataOnScreen(SelectedPoiBean);
			// When offline, no request is made and the error text replaces the list, so the review
			// panel shows only that message.
			if (Util.checkInternetConnection()) {
				ConfigureLog4J.configure();
				logger= Logger.getLogger("Places of Interest");
				logger.info("User Id : "+sharedPref.getUSERID_Sociallogin()+"^Latitude : "+sharedPref.getCurrentLatitude()+"^Longitude : "+sharedPref.getCurrentLongitude()+"^POI Type :"+SelectedPoiBean.getPoiTypeId()+"^POI Name :"+SelectedPoiBean.getName()+"^Type : Show Review");

				PoiReviewsListApi api= new PoiReviewsListApi(this, SelectedPoiBean.getPoiid());
				api.execute();
				// The list is made visible before any result arrives; onRecieveReviewList later
				// fills it or shows a message.
				textErrorMessage.setVisibility(View.GONE);
				reviewListView.setVisibility(View.VISIBLE);
			}else {
				textErrorMessage.setText(R.string.text_check_net_connection);
				textErrorMessage.setVisibility(View.VISIBLE);
				reviewListView.setVisibility(View.GONE);
			}


			// Listeners are attached last, so if any earlier step throws, none of these controls
			// respond to taps.
			imageLike.setOnClickListener(this);
			buttonInfo.setOnClickListener(this);
			buttonReview.setOnClickListener(this);
			layoutButtonReview.setOnClickListener(this);
			layoutButtonInfo.setOnClickListener(this);
			imageButtonOne.setOnClickListener(this);
			imageButtonTwo.setOnClickListener(this);
			imageButtonThree.setOnClickListener(this);
			imageButtonFour.setOnClickListener(this);
			imageButtonFive.setOnClickListener(this);
			buttonSubmit.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			((HomeScreen)activity).txt_TOOLBAR_TITLE.setText(sharedPref.getUSERNAME());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) 
			{
			case R.id.layout_info:
				selectInfoButton();
				break;
			case R.id.button_info:
				selectInfoButton();
				break;


			case R.id.layout_review:
				selectReviewButton();
				break;
			case R.id.button_review:
				selectReviewButton();
				break;

			case R.id.image_star_one:
				setReviewStarsImages(1);
				break;

			case R.id.image_star_two:
				setReviewStarsImages(2);
				break;

			case R.id.image_star_three:
				setReviewStarsImages(3);
				break;

			case R.id.image_star_four:
				setReviewStarsImages(4);
				break;

			case R.id.image_star_five:
				setReviewStarsImages(5);
				break;


			case R.id.image_like:
				addTofav();

				break;
			case R.id.button_submit_info:
				// Only an exactly empty comment is refused, so a comment made of spaces is still
				// sent.
				if (editTextComments.getText().toString().equals("")) 
				{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_please_enter_some_comments, Toast.LENGTH_SHORT).show();
				} else 
				{
					if (Util.checkInternetConnection()) {
						// Sends the comment together with the current reviewPoints, which is the
						// last star tapped, or 1 if none was tapped.
						SubmitNewReviewDetails submitReviewDetails= new SubmitNewReviewDetails(this, SelectedPoiBean.getPoiid(), editTextComments.getText().toString(), reviewPoints, SelectedPoiBean,activity);
						submitReviewDetails.execute();
					} else {
						Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
					}

				}

				break;	

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the whole bean and an empty string to SubmitNewFavDetails. When offline, it shows a
	 * short notice instead and sends nothing.
	 */
	private void addTofav() {
		try {
			if (Util.checkInternetConnection()) {
				SubmitNewFavDetails submitDetails= new SubmitNewFavDetails(SelectedPoiBean, "",activity);
				submitDetails.execute();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Mirror of selectReviewButton: highlights the information tab, greys the other tab's text in
	 * deep blue, and shows only the information panel.
	 */
	private void selectInfoButton() {
		try {
			layoutButtonInfo.setBackgroundResource(R.drawable.shape_layout_selected);
			layoutButtonReview.setBackgroundResource(R.drawable.shape_layout_empty);
			buttonInfo.setTextColor(Color.WHITE);
			buttonReview.setTextColor(getResources().getColor(R.color.deepBlue));
			layoutReviewDetails.setVisibility(View.GONE);
			layoutInformation.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Highlights the review tab and shows the review panel with its list, stars and comment box,
	 * hiding the information panel.
	 */
	private void selectReviewButton() {
		try {
			layoutButtonReview.setBackgroundResource(R.drawable.shape_layout_selected);
			layoutButtonInfo.setBackgroundResource(R.drawable.shape_layout_empty);
			buttonReview.setTextColor(Color.WHITE);
			buttonInfo.setTextColor(getResources().getColor(R.color.deepBlue));
			layoutReviewDetails.setVisibility(View.VISIBLE);
			layoutInformation.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each line first gets its label alone, so a missing field still shows its label. A field
	 * counts as missing when it is null, empty or the literal text "null".
	 */
	private void fillSelectedPoiDataOnScreen(PoiTypeBean bean) {
		try {
			textPhone.setText(HajjApplicationLevelConstraints.getAppContext().getString(R.string.text_phone_)+"");
			textWebsite.setText(HajjApplicationLevelConstraints.getAppContext().getString(R.string.text_website_)+"");
			// Starts as the bare label, with no trailing space. If only the second phone exists,
			// the result is the label followed by ", " and that number.
			String phoneNumbers= HajjApplicationLevelConstraints.getAppContext().getString(R.string.text_phone_)+"";
			textAddress.setText(HajjApplicationLevelConstraints.getAppContext().getString(R.string.office_address)+"");

			if (bean.getPhone()!= null && !bean.getPhone().equals("") && !bean.getPhone().equals("null")) {
				// With phone "123" and phone2 "456", the text becomes the label, a space, "123,
				// 456".
				phoneNumbers= HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_phone_)+" "+bean.getPhone();
			}

			if (bean.getPhone2()!= null && !bean.getPhone2().equals("") && !bean.getPhone2().equals("null")) {
				phoneNumbers= phoneNumbers+", "+bean.getPhone2();
			}

			textPhone.setText(phoneNumbers);

			if (bean.getWebsite()!= null && !bean.getWebsite().equals("") && !bean.getWebsite().equals("null")) {
				textWebsite.setText(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.text_website_)+" "+bean.getWebsite());	
			}

			if (bean.getAddress()!= null && !bean.getAddress().equals("") && !bean.getAddress().equals("null")) {
				textAddress.setText(HajjApplicationLevelConstraints.getAppContext().getResources().getString(R.string.office_address)+" "+bean.getAddress());		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Draws every star at a tenth of the screen width, for example 108 pixels on a 1080-pixel-wide
	 * screen. It first resets the row to one golden star and four black ones, then paints the
	 * first rating stars golden and stores rating in reviewPoints. Any value outside 1 to 5, such
	 * as 0, keeps the reset row and the previous reviewPoints.
	 */
	private void setReviewStarsImages(int rating) {
		try {
			imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
			imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.blackstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
			imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.blackstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
			imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.blackstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
			imageButtonFive.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.blackstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
			// The first star is already golden after the reset, so rating 1 only records the
			// points.
			if (rating==1) {
				imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				reviewPoints=1;
			}
			if (rating==2) {
				imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				reviewPoints=2;
			}
			if (rating==3) {
				imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				reviewPoints=3;
			}
			if (rating==4) {
				imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				reviewPoints=4;
			}
			if (rating==5) {
				imageButtonOne.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonTwo.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonThree.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonFour.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				imageButtonFive.setImageBitmap(new ImageScaling().decodeFile(getResources(),R.drawable.goldenstar,sharedPref.getScreenWidth()/10, sharedPref.getScreenWidth()/10));
				reviewPoints=5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Repeats the connection check and review fetch from onCreateView, so the list is requested
	 * again from the server. The bean passed in is not read.
	 */
	public void addSavedReview(PoiReviewBean savedBean) {
		try {
			if (Util.checkInternetConnection()) {
				ConfigureLog4J.configure();
				logger= Logger.getLogger("Places of Interest");
				logger.info("User Id : "+sharedPref.getUSERID_Sociallogin()+"^Latitude : "+sharedPref.getCurrentLatitude()+"^Longitude : "+sharedPref.getCurrentLongitude()+"^POI Type :"+SelectedPoiBean.getPoiTypeId()+"^POI Name :"+SelectedPoiBean.getName()+"^Type : Show Review");

				PoiReviewsListApi api= new PoiReviewsListApi(this, SelectedPoiBean.getPoiid());
				api.execute();
				textErrorMessage.setVisibility(View.GONE);
				reviewListView.setVisibility(View.VISIBLE);
			}else {
				textErrorMessage.setText(R.string.text_check_net_connection);
				textErrorMessage.setVisibility(View.VISIBLE);
				reviewListView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the received list, then decides what to show. A null or empty list with error "" or
	 * the empty-review code shows the no-review message in the error text. For example, an empty
	 * list with error "" shows that message, and three reviews with error "" fill the list. A null
	 * error throws, and the exception is caught.
	 */
	public void onRecieveReviewList(String error, ArrayList<PoiReviewBean> reviewList) {
		try {
			this.reviewList= reviewList;
			if ((this.reviewList== null || this.reviewList.size()==0) && (error.equals("") || error.equals(ApiJsonIDS.ERROR_CODE_EMPTY_REVIEW)))
			{
				textErrorMessage.setText(R.string.text_no_review_for_this_poi);
				textErrorMessage.setVisibility(View.VISIBLE);
			} else 
			{
				// Reached with a non-empty list, or with an empty list and an error other than the
				// two above. Only error "" sets the adapter; the other codes show a short notice
				// and leave the list as it was.
				if (error.equals("")) {
					adapter= new PoiReviewAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.reviews_text_list_row_format, this.reviewList);
					reviewListView.setAdapter(adapter);
				}else if (error.equals(ApiJsonIDS.ERROR_CODE_EMPTY_REVIEW)) {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_no_review_for_this_poi, Toast.LENGTH_SHORT).show();
				}else if (error.equals(ApiJsonIDS.ERROR_CODE_POI_ID_INVALID)) {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_no_such_poi_present, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_error, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
