/*
 * Lets the user report a traffic situation by picking a category in a spinner, writing comments
 * and optionally attaching a photo from the camera or the gallery. The photo appears as a square
 * thumbnail and as a full-size preview, and it is kept as a Base64 JPEG string. Comments are
 * copied into shared preferences on every edit and restored when the view is built again. Submit
 * passes the latitude, longitude, one-based category number, encoded image, comments and this
 * fragment to SubmitTrafficDetails. The public recieveCode takes a result code; on "1111" it logs
 * the report, records it in the database and resets the form. The camera output Uri is saved in
 * the instance state so it outlives recreation of the fragment.
 */
package com.gallavik.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.SubmitTrafficDetails;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

@SuppressLint("ViewHolder")
public class TrafficUpdateFragment extends Fragment implements View.OnClickListener, TextWatcher {
	/**
	 * Set in onAttach and used for the content resolver, the layout inflater and the toolbar
	 * title. It is null before the fragment is attached.
	 */
	Activity activity;
	private Spinner options;
	private EditText editTextComments;
	private ImageView imageSnapShot, imageGraphzoom;
	private RelativeLayout layoutMaster, layoutAttachmentbutton;

	private Button buttonClose, buttonSubmit, buttonCamera, buttonGallery;
	private LinearLayout layoutOptions;
	private ImageButton buttonAttachment;
	private View view;
	/**
	 * Holds the spinner position plus one and is sent on submit. It stays 0 until the spinner
	 * reports a selection.
	 */
	int selComplaintPosition = 0;
	private String selectedItem = "", selComplainttype = "";
	private String[] categoryarray;
	/**
	 * Set to "Camera" or "Gallery" when a picture button is pressed. It is written into the log
	 * line and cleared after a successful report.
	 */
	String imagetype = "";
	/**
	 * All four drawable arrays are indexed by spinner position, so each must match the order and
	 * length of R.array.updatetraffic_categories. The white sets appear in the closed spinner and
	 * the normal sets in its drop-down, and the large variants are used when the device set is
	 * "tablet".
	 */
	Integer[] categoryPics_Normal = { R.drawable.accident, R.drawable.road_blocked, R.drawable.road_clossed,
			R.drawable.mising_street, R.drawable.speed_limits, R.drawable.msing_names, R.drawable.others1 };
	Integer[] categoryPics_Normal_large = { R.drawable.accident_large, R.drawable.road_blocked_large,
			R.drawable.road_clossed_large, R.drawable.mising_street_large, R.drawable.speed_limits_large,
			R.drawable.msing_names_large, R.drawable.others1_large };
	
	Integer[] categoryPics_white = { R.drawable.accident_white, R.drawable.road_blocked_white,
			R.drawable.road_clossed_white, R.drawable.mising_street_white, R.drawable.speed_limits_white,
			R.drawable.msing_names_white, R.drawable.others1_white };
	Integer[] categoryPics_white_large = { R.drawable.accident_white_large, R.drawable.road_blocked_white_large,
			R.drawable.road_clossed_white_large, R.drawable.mising_street_white_large,
			R.drawable.speed_limits_white_large, R.drawable.msing_names_white_large,
			R.drawable.others1_white_large };
	

	/** Output uri for the image captured with the camera. */
	public Uri fileUri;
	/**
	 * Full decoded bitmap of the attached picture, put back into the zoom view when it is closed.
	 * It is null when nothing is attached.
	 */
	private Bitmap selectedImage;
	/**
	 * While this is true, tapping the thumbnail does nothing, because only the placeholder
	 * drawable is shown.
	 */
	private boolean isImageDefault = true;

	/**
	 * when you want to instantiate the fragment (when you first create it).
	 */
	public static TrafficUpdateFragment newInstance() {
		TrafficUpdateFragment fragment = new TrafficUpdateFragment();
		return fragment;
	}

	public TrafficUpdateFragment() {
		// Required empty public constructor
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads the Uri back under the same key, so onActivityResult can still decode the
		// camera photo after the fragment is recreated.
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// If the host is not a HomeScreen, the cast throws; the exception is printed and attaching
		// goes on.
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(R.string.trafficUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences sharedPref;
	
	Logger logger;
	private MyDatabase myDatabase;

	/** Called to do initial creation of a fragment. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("file_uri");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any exception while inflating or binding is swallowed, so this method may return null or
		// a view whose listeners were only partly set.
		view = null;
		try {
			// Loaded before setSpinnerAdapter, whose adapter reads the array for every row.
			categoryarray = getResources().getStringArray(R.array.updatetraffic_categories);
			view = inflater.inflate(R.layout.fragment_traffic_update, container, false);
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());

			options = (Spinner) view.findViewById(R.id.spinner_situation);
			buttonAttachment = (ImageButton) view.findViewById(R.id.button_attachment);
			buttonSubmit = (Button) view.findViewById(R.id.button_submit);
			buttonCamera = (Button) view.findViewById(R.id.button_camera);
			buttonGallery = (Button) view.findViewById(R.id.button_gallery);
			buttonClose = (Button) view.findViewById(R.id.button_close);
			imageSnapShot = (ImageView) view.findViewById(R.id.image_screenshot);
			imageGraphzoom = (ImageView) view.findViewById(R.id.image_graphzoom);
			editTextComments = (EditText) view.findViewById(R.id.edit_comments);
			layoutAttachmentbutton = (RelativeLayout) view.findViewById(R.id.layout_attachmentbutton);
			layoutOptions = (LinearLayout) view.findViewById(R.id.image_selection_list_options);
			layoutMaster = (RelativeLayout) view.findViewById(R.id.layout_master);
			// Each new view starts with the placeholder picture and no selected bitmap.
			imageSnapShot.setImageResource(R.drawable.default_picture_box);
			imageGraphzoom.setImageResource(R.drawable.white);
			isImageDefault = true;
			selectedImage = null;

			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			// The text watcher is registered only further down, so restoring the draft here does
			// not write it back to preferences.
			if (!sharedPref.getTrafficUpdateComments().equals("")) {
				editTextComments.setText(sharedPref.getTrafficUpdateComments());
			}

			buttonSubmit.setOnClickListener(this);
			layoutMaster.setOnClickListener(this);
			editTextComments.setOnClickListener(this);
			buttonCamera.setOnClickListener(this);
			buttonGallery.setOnClickListener(this);
			imageSnapShot.setOnClickListener(this);
			editTextComments.addTextChangedListener(this);
			buttonClose.setOnClickListener(this);
			buttonAttachment.setOnClickListener(this);
			layoutAttachmentbutton.setOnClickListener(this);

			// Called after sharedPref is assigned, because the adapter's row views read
			// getDeviceSet from it.
			setSpinnerAdapter();
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * Builds an adapter that inflates a fresh row for every call and pairs each category string
	 * with the icon at the same index. It also records the chosen category whenever the selection
	 * changes.
	 */
	private void setSpinnerAdapter() {
		ArrayAdapter<String> type =new ArrayAdapter<String>(activity, R.layout.spinnertext_image, categoryarray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Create custom view for the spinner
				View mySpinner = activity.getLayoutInflater().inflate(R.layout.spinnertext_image, parent,
						false);
				TextView spinnerText = (TextView) mySpinner.findViewById(R.id.spinnerText);
				ImageView img_Subjects = (ImageView)mySpinner.findViewById(R.id.img_Subjects);
				
				spinnerText.setText(categoryarray[position].toString());
				// Tablets get the large icon set; every other device set value gets the
				// normal-size icons.
				if(sharedPref.getDeviceSet().toString().equals("tablet"))
					img_Subjects.setImageResource(categoryPics_white_large[position]);
				else
					img_Subjects.setImageResource(categoryPics_white[position]);
				
				
				return mySpinner;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// Create custom view for the spinner
				// Inflate layout and we'll return out mySpinner
				View mySpinner = activity.getLayoutInflater().inflate(
						R.layout.spinner_selector_update_traffic, parent, false);
				TextView spinnerText = (TextView) mySpinner.findViewById(R.id.spinnerText);
				ImageView img_Subjects = (ImageView)mySpinner.findViewById(R.id.img_Subjects);
				spinnerText.setText(categoryarray[position].toString());
				if(sharedPref.getDeviceSet().toString().equals("tablet"))
					img_Subjects.setImageResource(categoryPics_Normal_large[position]);
				else
					img_Subjects.setImageResource(categoryPics_Normal[position]);
				return mySpinner;
			}
		};
		
		
		options.setAdapter(type);
		options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions are zero-based but the submitted number is one-based; for example, the
				// third category, at position 2, is stored as 3.
				selComplaintPosition = options.getSelectedItemPosition() + 1;
				selComplainttype = String.valueOf(selComplaintPosition);
				selectedItem = (String) options.getSelectedItem();

			}

			public void onNothingSelected(AdapterView<?> parent) {
				// nothing
			}

		});
	}


	@Override
	public void onDetach() {
		// Restores the toolbar title to the user name when the fragment leaves; any failure is
		// only printed.
		super.onDetach();
		try {
			((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPref.getUSERNAME());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_close:
			// Closing the zoom hides the full preview and reloads it from selectedImage, then
			// shows the thumbnail again.
			imageGraphzoom.setVisibility(View.GONE);
			imageGraphzoom.setImageBitmap(selectedImage);

			imageSnapShot.setVisibility(View.VISIBLE);
			buttonClose.setVisibility(View.GONE);
			break;

		case R.id.button_submit:

			// An attachment alone is not enough; submit needs non-empty comments, though text of
			// only spaces passes this check.
			if (!editTextComments.getText().toString().equals("")) {
				
				if(Util.checkInternetConnection()){
					
					// encodedImage is "" when no picture has been attached since the last reset.
					SubmitTrafficDetails trafficDetails = new SubmitTrafficDetails(sharedPref.getCurrentLatitude(), sharedPref.getCurrentLongitude(), selComplaintPosition, encodedImage, 
							editTextComments.getText().toString(), this, activity);
					trafficDetails.execute();
					
				}
				else{
					Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_check_net_connection), Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), getString(R.string.text_please_enter_some_comments), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.layout_master:

			// A tap on the background dismisses the attachment options panel.
			layoutOptions.clearAnimation();
			layoutOptions.setVisibility(View.GONE);
			break;

		case R.id.layout_attachmentbutton:

			// The attachment layout and the attachment button both toggle the options panel the
			// same way.
			if (layoutOptions.getVisibility() == View.GONE) {
				layoutOptions.setVisibility(View.VISIBLE);
			} else {
				layoutOptions.setVisibility(View.GONE);
			}

			break;

		case R.id.button_attachment:

			if (layoutOptions.getVisibility() == View.GONE) {
				layoutOptions.setVisibility(View.VISIBLE);
			} else {
				layoutOptions.setVisibility(View.GONE);
			}

			break;

		case R.id.edit_comments:
			// Tapping the comment field while the options panel is open closes the panel and the
			// soft keyboard.
			if (layoutOptions.getVisibility() == View.VISIBLE) {
				layoutOptions.clearAnimation();
				layoutOptions.setVisibility(View.GONE);
				hideKeyboard();
			}
			break;

		case R.id.image_screenshot:
			// The full-size preview opens only after a real picture has replaced the placeholder.
			if (isImageDefault == false) {
				imageGraphzoom.setVisibility(View.VISIBLE);
				buttonClose.setVisibility(View.VISIBLE);
				imageSnapShot.setVisibility(View.GONE);
			}
			break;

		case R.id.button_camera:
			imagetype = "Camera";
			try {
				layoutOptions.setVisibility(View.GONE);
				// Inserts an empty row into the external image store to get a content Uri for the
				// camera to write into. onActivityResult later turns that Uri into a file path
				// through convertMediaUriToPath.
				fileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
				Intent intentCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intentCamera.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
				// onActivityResult matches request code 1888 to handle the camera photo.
				startActivityForResult(intentCamera, 1888);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.button_gallery:
			imagetype = "Gallery";
			layoutOptions.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 1 is matched in onActivityResult for the gallery pick.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {

			// Cancelled or failed picks leave the form unchanged, and any exception during
			// decoding is only printed.
			if (resultCode == Activity.RESULT_OK) {

				if (requestCode == 1888) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The camera photo is decoded at one eighth of its width and height; a
					// 4000x3000 photo becomes 500x375.
					options.inSampleSize = 8;
					// If the path lookup returns "", decodeFile yields null and the "Try again"
					// toast is shown.
					final Bitmap bitmap = BitmapFactory.decodeFile(convertMediaUriToPath(fileUri), options);
					if (bitmap != null) {
						Util.showToast("Done");
						// The thumbnail's width and height are both a third of the screen width,
						// for example 360x360 on a 1080-pixel screen, so the aspect ratio is not
						// kept.
						imageSnapShot.setImageBitmap(Bitmap.createScaledBitmap(bitmap, sharedPref.getScreenWidth()/3, sharedPref.getScreenWidth() / 3, false));
						imageGraphzoom.setImageBitmap(bitmap);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// JPEG at quality 100; Base64.DEFAULT inserts line breaks into the encoded
						// text.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
						isImageDefault = false;
						selectedImage = bitmap;
					} else {
						Util.showToast("Try again, error!");
					}
				} else if (requestCode == 1) {
					// The gallery picture is decoded at full size, with no sampling.
					Uri selectedImageUri = data.getData();
					Bitmap bitmap = setImageUriFromBackground(selectedImageUri);
					
					imageSnapShot.setImageBitmap(Bitmap.createScaledBitmap(bitmap, sharedPref.getScreenWidth()/3, sharedPref.getScreenWidth() / 3, false));
					imageGraphzoom.setImageBitmap(bitmap);
					isImageDefault = false;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					selectedImage = bitmap;

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Below API 19 the Uri is resolved to a file path and decoded from there; from API 19 it is
	 * read through a file descriptor from the content resolver. Returns null if the file cannot be
	 * opened or decoded.
	 */
	private Bitmap setImageUriFromBackground(Uri selectedImageUri) {

		Bitmap bitmap = null;
		if (Build.VERSION.SDK_INT < 19) {
			String selectedImagePath = getPath(selectedImageUri);
			bitmap = BitmapFactory.decodeFile(selectedImagePath);

		} else {
			// API 19 onwards
			ParcelFileDescriptor parcelFileDescriptor;
			try {
				parcelFileDescriptor = activity.getContentResolver()
						.openFileDescriptor(selectedImageUri, "r");

				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
				parcelFileDescriptor.close();
				bitmap = image;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return bitmap;
	}


	/**
	 * Queries the media store's DATA column for the Uri and returns the first row's path. Returns
	 * "" if the query, the column lookup or the read throws.
	 */
	protected String convertMediaUriToPath(Uri uri) {
		String path = "";
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = activity.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return path;
	}

	/**
	 * Returns null for a null Uri. When the resolver gives no cursor, it falls back to the Uri's
	 * own path component.
	 */
	public String getPath(Uri uri) {
		String selectedImagePath = null;
		if (uri != null) {
			// Media gallery: query the data column from the MediaStore
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					selectedImagePath = cursor.getString(column_index);
				} finally {
					cursor.close();
				}
			} else {
				// No cursor (e.g. a file manager): fall back to the uri path
				selectedImagePath = uri.getPath();
			}
		}

		return selectedImagePath;
	}

	private void hideKeyboard() {
		// Hiding needs a focused view's window token, so nothing happens when no view has focus.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Saving on every edit keeps the draft when the fragment is left and later created again.
		sharedPref.setTrafficUpdateComments(editTextComments.getText().toString());
	}

	/**
	 * Base64 JPEG of the current attachment, or "" when there is none. It is sent on submit and
	 * written into the log.
	 */
	private String encodedImage = "";

	public void recieveCode(String code) {
		// Only "1111" resets the form. "5012" and "CheckInternet" each show their own toast, and
		// any other code shows the generic error toast.
		if (code.equals("1111")) {
			// Keep the submitted comments for the log before the field is cleared
			String comments = editTextComments.getText().toString();
			editTextComments.setText("");
			sharedPref.setTrafficUpdateComments("");
			imageSnapShot.setImageResource(R.drawable.default_picture_box);
			imageGraphzoom.setImageResource(R.drawable.white);
			isImageDefault = true;
			options.setId(0);
			// The reported label is the text_reported_ string followed by the category name at the
			// spinner's current position.
			String display = getActivity().getResources().getString(R.string.text_reported_) + categoryarray[options.getSelectedItemPosition()];
			ConfigureLog4J.configure();
			logger = Logger.getLogger("Update Traffic");
			// Fields are separated by "^", and line breaks in the comments become "&&&" so the
			// entry stays on one line.
			logger.info("User Id : "
					+ sharedPref.getUSERID_Sociallogin() + "^Latitude : "
					+ sharedPref.getCurrentLatitude() + "^Longitude : "
					+ sharedPref.getCurrentLongitude() + "^Accident Type : "
					+ display
					+ "^Comments: "
					+ comments
							.replaceAll("\\n", "&&&") + "^Type: "
							+ imagetype + "^Image :" + encodedImage);

			if (!display.equals("")) {
				// Stores the report label under module number 5.
				myDatabase.insertModuleStatus(5, display);
			}
			// The image data and source are cleared only after the log line above has read them.
			imagetype = "";
			encodedImage = "";
			selectedImage = null;
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_update_submitted, Toast.LENGTH_SHORT).show();

		}
		else if (code.equals("5012"))
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_token_failure, Toast.LENGTH_SHORT).show();
		else if (code.equals("CheckInternet"))
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_check_net_connection, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(HajjApplicationLevelConstraints.getAppContext(), R.string.text_error, Toast.LENGTH_SHORT).show();

	}
}
