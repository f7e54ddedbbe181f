/*
 * Lets the user add a place as either a point of interest or a favourite, placed at the position
 * passed in or at a spot tapped on the map. Four flags hold the choices: the type buttons set
 * poiSelected or favSelected, and the location buttons set currentLocation or newLocation.
 * performInformationSubmition reads these pairs and then shows the tap-on-map prompt, opens the
 * point-of-interest form, or shows the name box. A map tap acts only once newLocation is set; it
 * moves the marker and asks for confirmation. customBackAndCloseButton clears every flag and pops
 * the back stack.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.SubmitNewFavDetails;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.ImageScaling;
import com.gallavik.utils.Util;

public class AddNewPlace extends Fragment implements View.OnClickListener,
		GoogleMap.OnMapClickListener {

	/**
	 * Host saved in onAttach; used for the toolbar title, the confirmation dialog, launching the
	 * form and the submit task.
	 */
	Activity activity;
	View view;
	// ================================================================================================
	// Fields of Fragment
	// ================================================================================================

	FragmentManager fragmentManager;
	/**
	 * Set only by newInstance and handed on to the form fragment; it is not stored in the
	 * arguments Bundle.
	 */
	FrameLayout frameLayout;

	// ================================================================================================
	// Defining all the UI Objects
	// ================================================================================================

	Button buttonAddNewFavorite;
	Button buttonAddNewPlace;
	ImageButton imageButtonAdd;
	Button buttonClickOnMap;
	Button buttonSelectCurrentLocation;
	Button buttonSelectNewLocation;
	private Button buttonClose;
	Button buttonSubmit;
	EditText editTextName;

	// ================================================================================================
	// Defining Objects related to Map View
	// ================================================================================================
	GoogleMap map;
	/**
	 * Position given at creation, 0.0 by default. It is copied into the selected pair when the
	 * current location is chosen.
	 */
	Double latitude = 0.0;
	Double longitude = 0.0;
	/**
	 * Position that is submitted. It comes from latitude and longitude for the current location,
	 * or from a map tap for a new one, and stays 0.0 until either happens.
	 */
	Double selectedLatitude = 0.0;
	Double selectedLongitude = 0.0;
	/**
	 * Zoom used for the first camera move and for every repositioning.
	 */
	float MAP_CAMERA_ZOOM = 14;

	// ================================================================================================
	// Defining objects required to perform application flow and their
	// declarations
	// ================================================================================================
	boolean poiSelected = false;
	/**
	 * Set true by the buttons in onClick and cleared together in customBackAndCloseButton;
	 * performInformationSubmition, onMapClick and the dialog read them.
	 */
	boolean favSelected = false;
	boolean newLocation = false;
	boolean currentLocation = false;

	// ================================================================================================
	// Defining objects related to SharedPreference
	// ================================================================================================
	HajjApplicationSharedPreferences sharedPreff;
	/**
	 * Kept so the dialog's negative button can cancel the dialog it belongs to.
	 */
	private AlertDialog alertBuild;
	private LinearLayout layoutEditName;
	ImageScaling imageScaling;
	HajjApplicationLevelConstraints hajApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Bundle survives recreation of the fragment, so the coordinates are read back here;
		// the fields that newInstance set directly would not survive.
		if (getArguments() != null) {
			latitude = (Double) getArguments().getSerializable("latitude");
			longitude = (Double) getArguments().getSerializable("longitude");
		}
		// Falls back to this fragment's own manager when newInstance supplied none, for example
		// after the system recreates the fragment.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
	}

	/**
	 * The arguments are set straight into fields; latitude and longitude are also kept in a
	 * Bundle. They are used only when the user picks the current location.
	 */
	public static AddNewPlace newInstance(FragmentManager fragmentManager,
			FrameLayout frameLayout, Double latitude, Double longitude) {
		AddNewPlace fragment = new AddNewPlace();
		fragment.fragmentManager = fragmentManager;
		fragment.latitude = latitude;
		fragment.longitude = longitude;
		fragment.frameLayout = frameLayout;
		Bundle args = new Bundle();
		args.putSerializable("latitude", latitude);
		args.putSerializable("longitude", longitude);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The HomeScreen cast sits in a try block, so another kind of host only prints the error.
		if (activity != null) {
			try {
				((HomeScreen) activity).txt_TOOLBAR_TITLE
						.setText(R.string.text_add_new_place);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// On leaving, the title becomes the POI string, not the user name.
			if (activity != null) {
				((HomeScreen) activity).txt_TOOLBAR_TITLE
						.setText(R.string.poi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Stays null if inflating throws, and null is then returned.
		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_add_a_place, container,
					false);
			// Fetched before the map is set up because the first marker needs sharedPreff and
			// imageScaling, and repoisitionMarker later needs them too.
			hajApp = HajjApplicationLevelConstraints.getInstance();
			sharedPreff = HajjApplicationSharedPreferences.getInstance();
			imageScaling = new ImageScaling();

			// ================================================================================================
			// Binding Objects with UI Objects in XML
			// ================================================================================================
			buttonClickOnMap = (Button) view
					.findViewById(R.id.button_Show_message);
			buttonAddNewPlace = (Button) view
					.findViewById(R.id.button_add_new_poi);
			buttonAddNewFavorite = (Button) view
					.findViewById(R.id.button_add_new_fav);
			buttonSelectNewLocation = (Button) view
					.findViewById(R.id.button_add_new_location);
			buttonSelectCurrentLocation = (Button) view
					.findViewById(R.id.button_add_current_location);
			buttonClose = (Button) view.findViewById(R.id.button_close);
			buttonSubmit = (Button) view.findViewById(R.id.button_submit);
			editTextName = (EditText) view.findViewById(R.id.edittext_name);
			layoutEditName = (LinearLayout) view
					.findViewById(R.id.layout_enter_name);
			imageButtonAdd = (ImageButton) view.findViewById(R.id.image_add);

			// ================================================================================================
			// Defining Map and initiating Map Related Operation
			// ================================================================================================
			try {
			// The map comes from the nested map fragment in the layout. If getting or drawing on
			// it throws, this inner catch lets the buttons below still be wired.
			map = ((SupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.layout_fragment_map)).getMap();
			// The camera starts at a fixed coordinate at MAP_CAMERA_ZOOM, not at the device's
			// position.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					21.4224707, 39.8262106), MAP_CAMERA_ZOOM));
			// The stored coordinates are strings. If either one will not parse, the marker is
			// skipped and the click listeners are still set. The icon is a square one tenth of the
			// screen width, e.g. 1080 px gives 108 px.
			map.addMarker(new MarkerOptions()
					.position(
							new LatLng(Double.parseDouble(sharedPreff
									.getCurrentLatitude()), Double
									.parseDouble(sharedPreff
											.getCurrentLongitude())))
					.title(getResources().getString(
							R.string.text_your_location))
					.icon(BitmapDescriptorFactory.fromBitmap(imageScaling
							.decodeFile(HajjApplicationLevelConstraints
									.getAppContext().getResources(),
									R.drawable.map,
									sharedPreff.getScreenWidth() / 10,
									sharedPreff.getScreenWidth() / 10))));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The type buttons show at once, so the flow starts with choosing a point of interest
			// or a favourite.
			showTypeSelection();

			// ================================================================================================
			// Setting up onClickListeners for various Button
			// ================================================================================================
			buttonClickOnMap.setOnClickListener(this);
			buttonAddNewPlace.setOnClickListener(this);
			buttonAddNewFavorite.setOnClickListener(this);
			buttonSelectNewLocation.setOnClickListener(this);
			buttonSelectCurrentLocation.setOnClickListener(this);
			buttonClose.setOnClickListener(this);
			buttonSubmit.setOnClickListener(this);
			imageButtonAdd.setOnClickListener(this);
			// Taps are wired only when a map was obtained, so a null map leaves onMapClick unused.
			if (map != null) {
				map.setOnMapClickListener(this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Starts over: customBackAndCloseButton clears the choices, pops the back stack and
			// shows the add button, and the next line hides that button again while the type
			// buttons reappear.
			case R.id.image_add:
				customBackAndCloseButton();
				imageButtonAdd.setVisibility(View.GONE);
				showTypeSelection();
				break;

			// First step: records the type and moves on to choosing the location.
			case R.id.button_add_new_poi:
				poiSelected = true;
				HideTypeSelection();
				showLocationTypeSelection();
				break;
			case R.id.button_add_new_fav:
				favSelected = true;
				HideTypeSelection();
				showLocationTypeSelection();
				break;
			// New location: only shows the prompt to tap the map; the position is set later in
			// onMapClick.
			case R.id.button_add_new_location:
				newLocation = true;
				HideLocationTypeSelection();
				performInformationSubmition();
				break;
			// Current location: the position passed in is used at once.
			case R.id.button_add_current_location:
				currentLocation = true;
				HideLocationTypeSelection();
				performInformationSubmition();
				break;
			case R.id.button_close:
				customBackAndCloseButton();
				break;
			case R.id.button_submit:
				// An exactly empty name only shows a toast; a name made of spaces passes this
				// check.
				if (!editTextName.getText().toString().equals("")) {
					submitFavDetailsToServer();
				} else {
					Toast.makeText(HajjApplicationLevelConstraints
							.getAppContext(), R.string.text_please_enter_a_name,
							Toast.LENGTH_SHORT).show();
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
	 * Returns to the idle state. It clears all four flags, hides each step's controls and the name
	 * box, shows the add button, then pops the top entry of the host's back stack. Add, close, a
	 * finished submission and opening the form all call it.
	 */
	private void customBackAndCloseButton() {
		try {
			favSelected = false;
			poiSelected = false;
			newLocation = false;
			currentLocation = false;
			HideTypeSelection();
			HideLocationTypeSelection();
			buttonClickOnMap.setVisibility(View.GONE);
			buttonClose.setVisibility(View.GONE);
			layoutEditName.setVisibility(View.GONE);
			imageButtonAdd.setVisibility(View.VISIBLE);
			getActivity().getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the close button along with the type buttons so the user can leave at this step.
	 */
	private void showTypeSelection() {
		try {
			buttonAddNewFavorite.setVisibility(View.VISIBLE);
			buttonAddNewPlace.setVisibility(View.VISIBLE);
			buttonClose.setVisibility(View.VISIBLE);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Hides only the two type buttons; close stays visible for the next step.
	 */
	private void HideTypeSelection() {
		try {
			buttonAddNewFavorite.setVisibility(View.GONE);
			buttonAddNewPlace.setVisibility(View.GONE);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void showLocationTypeSelection() {
		try {
			buttonSelectCurrentLocation.setVisibility(View.VISIBLE);
			buttonSelectNewLocation.setVisibility(View.VISIBLE);
			buttonClose.setVisibility(View.VISIBLE);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Hides only the two location buttons and leaves close for the next step.
	 */
	private void HideLocationTypeSelection() {
		try {
			buttonSelectCurrentLocation.setVisibility(View.GONE);
			buttonSelectNewLocation.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each flag pair is checked separately. With newLocation, either type shows the tap-on-map
	 * prompt. With currentLocation, the position passed in becomes the selected one; a point of
	 * interest then opens its form and a favourite shows the name box.
	 */
	private void performInformationSubmition() {
		try {
			if (newLocation && poiSelected) {
				buttonClickOnMap.setVisibility(View.VISIBLE);
			}
			if (newLocation && favSelected) {
				buttonClickOnMap.setVisibility(View.VISIBLE);
			}
			if (currentLocation && poiSelected) {
				selectedLatitude = latitude;
				selectedLongitude = longitude;
				showPoiForm();
			}
			if (currentLocation && favSelected) {
				selectedLatitude = latitude;
				selectedLongitude = longitude;

				showEditBox();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets first, clearing the flags and popping the back stack, then launches the form through
	 * HomeScreen. The coordinates go as strings, so 10.5 becomes "10.5"; a null Double becomes
	 * "null".
	 */
	protected void showPoiForm() {
		try {
			customBackAndCloseButton();
			AddNewPlaceFormFragment addNewPlaceFormFragment = AddNewPlaceFormFragment
					.newInstance(fragmentManager, frameLayout, "" + selectedLatitude,
							"" + selectedLongitude);
			((HomeScreen) activity).launchNormalFragment(addNewPlaceFormFragment, AddNewPlaceFormFragment.class.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the add button and shows the name box with close, ready for button_submit.
	 */
	private void showEditBox() {
		try {
			imageButtonAdd.setVisibility(View.GONE);
			layoutEditName.setVisibility(View.VISIBLE);
			buttonClose.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only when the connection check passes; otherwise a toast asks the user to check the
	 * connection. The bean carries the selected coordinates as strings and the typed name. The
	 * screen is reset as soon as execute returns.
	 */
	private void submitFavDetailsToServer() {
		try {
			if (Util.checkInternetConnection()) {
				PoiTypeBean bean = new PoiTypeBean();
				bean.setLon("" + selectedLongitude);
				bean.setLat("" + selectedLatitude);
				bean.setName(editTextName.getText().toString());
				SubmitNewFavDetails submitfavDetails = new SubmitNewFavDetails(
						bean, "", activity);
				submitfavDetails.execute();
				customBackAndCloseButton();
			} else {
				Toast.makeText(HajjApplicationLevelConstraints.getAppContext(),
						getString(R.string.text_check_net_connection),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Taps do nothing unless the new-location path was chosen. A tap at 10.5, 20.25 stores those
	 * values as the selected position, moves the marker there and opens the dialog. The values
	 * stay set even if the user declines.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		try {
			if (newLocation) {
				selectedLatitude = arg0.latitude;
				selectedLongitude = arg0.longitude;
				if (poiSelected) {
					repoisitionMarker(selectedLatitude, selectedLongitude);
					showAlertDialog(getString(R.string.text_new_place), arg0);

				}
				if (favSelected) {
					repoisitionMarker(selectedLatitude, selectedLongitude);
					showAlertDialog(getString(R.string.your_favorite_), arg0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears everything on the map, including the first marker, then centres on the given point
	 * and adds a single marker with the same icon, one tenth of the screen width square.
	 */
	public void repoisitionMarker(Double selectedLatitude, Double selectedLongitude) {
		try {
			map.clear();
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					selectedLatitude, selectedLongitude), MAP_CAMERA_ZOOM));
			map.addMarker(new MarkerOptions()
					.position(new LatLng(selectedLatitude, selectedLongitude))
					.title(getResources().getString(
							R.string.text_your_location))
					.icon(BitmapDescriptorFactory.fromBitmap(imageScaling
							.decodeFile(HajjApplicationLevelConstraints
									.getAppContext().getResources(),
									R.drawable.map,
									sharedPreff.getScreenWidth() / 10,
									sharedPreff.getScreenWidth() / 10))));
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * The message adds the given type label to the question. Yes continues according to the flags:
	 * a favourite shows the name box and a point of interest opens the form. No only closes the
	 * dialog; the flags and selected point stay, so another tap asks again.
	 */
	private void showAlertDialog(String string, LatLng arg0) {
		try {
			alertBuild = new AlertDialog.Builder(activity)
					.setTitle(R.string.location_confirmation)
					.setMessage(
							getResources()
									.getString(
											R.string.do_you_want_to_set_this_location_as_)
									+ string)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {

									if (favSelected) {
										showEditBox();
									}
									if (poiSelected) {
										showPoiForm();
									}
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancels the dialog that was just shown, whose reference is
									// kept in alertBuild.
									alertBuild.cancel();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
