/*
 * Lists the signed-in user's favourite places from the local database and opens a map for the
 * place that is tapped. onCreateView keeps only the stored favourites that belong to the current
 * user name, collecting them into poiBeanList. That list also backs the adapter, so a clicked
 * position indexes straight into it. When nothing matches, no adapter is set and the button is
 * shown instead. A click logs the selection, then opens the offline map fragment when offline maps
 * are on or no connection is found, and the online one otherwise.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.FavoritePlacesListAdapter;
import com.gallavik.beans.PoiTypeBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MyPlacesFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private View view;
	HajjApplicationLevelConstraints
	hajApp;
	
	ListView listPlaces;
	
	Button button;
	ArrayList<PoiTypeBean> poiBeanList;
	
	
	HajjApplicationSharedPreferences sharedPref;
	MyDatabase myDatabase;

	FrameLayout frameLayout;
	FragmentManager fragmentManager;
	
	/**
	 * The manager and frame layout are set straight on the new instance's fields.
	 */
	public static MyPlacesFragment newInstance(
			FragmentManager fragmentManager, FrameLayout frameLayout) {
		MyPlacesFragment myPlaces = new MyPlacesFragment();
		myPlaces.fragmentManager = fragmentManager;
		myPlaces.frameLayout = frameLayout;
		return myPlaces;
	}

	Activity activity;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = null;

		try {

			view = inflater.inflate(R.layout.fragment_my_places, container,
					false);

			hajApp = HajjApplicationLevelConstraints
					.getInstance();
			sharedPref = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase
					.getInstance(HajjApplicationLevelConstraints
							.getAppContext());

			button=(Button)view.findViewById(R.id.button_display);
			// Hidden until setFavoritePlacesList decides. It must be looked up before that call,
			// because the method toggles it.
			button.setVisibility(View.GONE);
			
			listPlaces=(ListView)view.findViewById(R.id.list_fav_places);
			setFavoritePlacesList();
			
			
			// Any exception in this setup is swallowed without logging, and the view that was
			// inflated, or null, is returned.
			listPlaces.setOnItemClickListener(this); 

		}

		catch (Exception e) {

		}

		return view;
	}

	
	
	
	
	 private void setFavoritePlacesList(){
		  
		  try{
			  
			  
			  // A fresh list on each call, so click positions always refer to the most recent
			  // filtered result.
			  poiBeanList = new ArrayList<PoiTypeBean>();
			  
			  ArrayList<PoiTypeBean> poiType=new ArrayList<PoiTypeBean>();
			  PoiTypeBean poiBean=null;
			 
		 
		 
	     poiType =myDatabase.getAllFavoritePlaces();
		 
		 Iterator<PoiTypeBean> placesData_it=poiType.iterator();
		 
		 
		 while(placesData_it.hasNext()){
		  
		  poiBean =(placesData_it.next());
		  
		  // Keeps only rows whose stored user name equals the session user name. For example,
		  // three stored rows with two matching give a two-item list.
		  if(poiBean.getCurrentUserName().equals(sharedPref.getUSERNAME())){
		  
		 
			  poiBeanList.add(poiBean);
		   
		  }
		  
		 } 
		 
		 // With zero matches no adapter is set, so the list stays empty and only the button shows.
		 if(poiBeanList.size() > 0 ){
		  
			 button.setVisibility(View.GONE);
				
			 FavoritePlacesListAdapter favoritePlacesListAdapter=new FavoritePlacesListAdapter(HajjApplicationLevelConstraints.getAppContext(), R.layout.favorite_places_text_list_row_format, poiBeanList);
			 listPlaces.setAdapter(favoritePlacesListAdapter);
			 
			 
		 }
		 else{
		  
			 button.setVisibility(View.VISIBLE);
		  
		 }
		  
		  }
		  catch(Exception exception){
		   
			  exception.printStackTrace();
			  
		  }
		   
		 }

	 
	 
	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
	        // Dispatches on the view id so that only clicks from the favourites list are handled.
	        switch(adapterView.getId())
	        {
	        
	        case R.id.list_fav_places:
	        {
	            setFavPlacesItemClickListener(adapterView, view, pos, id);
	            break;
	        }
	        }
	}

	    private void setFavPlacesItemClickListener(AdapterView<?> adapterView, View view, int pos, long id){
		   
		   try{
		    
			   Logger logger_locupdate ;
			    
		    PoiTypeBean poiSelectedBean = new PoiTypeBean();
		   
		    // pos is valid here because the adapter was built on this same poiBeanList.
		    poiSelectedBean =  poiBeanList.get(pos);
		    
		    
		    // Log4J is configured before the logger is fetched on each click.
		    ConfigureLog4J.configure();
			
			
			
			logger_locupdate = Logger.getLogger("My Friends/Places");
			
			 // The fields are joined with ^ separators into one log entry.
			 logger_locupdate.info("User Id : "+sharedPref.getUSERID_Sociallogin()+"^"+"Latitude : "+sharedPref.getCurrentLatitude()+"^"+"Longitude : "+sharedPref.getCurrentLongitude()+"^"+ "Place Name :"+ poiSelectedBean.getEnglishName()+"^"+"Favourite Location :Location("+poiSelectedBean.getLat()+","+poiSelectedBean.getLon()+")"); 
		    
		    // The offline-maps preference wins over connectivity. Example: with offline maps off
		    // and no connection, the offline fragment is still chosen. Each map fragment is
		    // launched under its class's toString() as the tag.
		    if(sharedPref.getOffilineMapsState()){
		    	
		    	 Fragment showMapFragment = ShowMapFragmentOffLine.newInstance("favorite_Place", poiSelectedBean,true);
		    	 ((HomeScreen)activity).launchNormalFragment(showMapFragment,ShowMapFragmentOffLine.class.toString());
		    	
		     }
		     else{
		    	 
		    	 if(Util.checkInternetConnection()){

				 Fragment showMapFragment = ShowMapFragment.newInstance("favorite_Place", poiSelectedBean,true);
				 ((HomeScreen)activity).launchNormalFragment(showMapFragment,ShowMapFragment.class.toString());

		    	 }
		    	 else{
		    		 
		    		 Fragment showMapFragment = ShowMapFragmentOffLine.newInstance("favorite_Place", poiSelectedBean, true);
		    		  ((HomeScreen)activity).launchNormalFragment(showMapFragment,ShowMapFragmentOffLine.class.toString()); 
		    		 
		    	 }
		     
		     }
		    
		   }
		   catch(Exception exception){
		    
			   exception.printStackTrace();
			   
		   }
		    
		  }
	
}
