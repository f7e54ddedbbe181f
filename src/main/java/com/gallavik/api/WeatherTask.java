/*
 * Fetches weather for one city from a public query endpoint and caches its current conditions and
 * forecast in that city's MyDatabase tables. doInBackground takes the city and country as params,
 * builds the query URL, posts it and passes the raw JSON to addDataIntoDatabase, which picks a
 * parser and a table pair by exact city name. Mecca uses a different query whose channel is an
 * array, parsed by getMakkahWeatherJson; other cities get a single channel object, parsed by
 * getWeatherJson. onPostExecute passes nothing on, so the stored rows are the task's only lasting
 * output.
 */
package com.gallavik.api;

import android.os.AsyncTask;
import android.util.Log;

import com.gallavik.beans.WeatherCurrentBean;
import com.gallavik.beans.WeatherForcasteBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherTask extends AsyncTask<String, Void, String>{

	
	private ApiUtils apiUtils;
	private MyDatabase database;
	private String cityName = "";
	HajjApplicationLevelConstraints hajApp = HajjApplicationLevelConstraints.getInstance();
	String Url = "";
	String countryName = "";
	private ArrayList<WeatherCurrentBean> arrayListCurrent = null;
	private ArrayList<WeatherForcasteBean> arrayListForecast = null;
	/**
	 * Inserted as the geo.places argument of the query: 1 by default, changed to 2 only for Mecca.
	 */
	int geoLoc = 1;
	String result = "";
	@Override
	protected String doInBackground(String... params) {
		apiUtils = ApiUtils.getInstance();
		// params must hold at least two entries, city first and country second; fewer throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		cityName = params[0];
		Url = "";
		countryName = params[1];
		// The match is exact and case-sensitive, and it must agree with the "Mecca" check in
		// addDataIntoDatabase so that the array-shaped response reaches the array parser.
		if(cityName.equals("Mecca")){
			geoLoc=2;
			// The Mecca query text is the city alone, so cityName "Mecca" puts %22Mecca%22 into
			// the encoded query string.
			Url = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places("+geoLoc+")%20where%20text%3D%22"+cityName+"%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
		}else{
			// Other cities query "city, country": for Madinah and Saudi Arabia the text part
			// becomes %22Madinah%2C%20Saudi%20Arabia%22.
			Url = "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places("+geoLoc+")%20where%20text%3D%22"+cityName+"%2C%20"+countryName+"%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
		}
		
		result =  apiUtils.postData(null, Url, null, "POST");
		// Parsing and storage happen here on the worker thread, before the result is returned.
		addDataIntoDatabase(result);
		Log.d("WeatherTask", " ***************** "+result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Nothing is delivered to the UI here; the tables written in doInBackground hold the
		// outcome.
		super.onPostExecute(result);
	}
	
	/**
	 * add data of weather into db
	 * @param result 
	 */
	private void addDataIntoDatabase(String result) {
		// A null or empty response skips storage, so rows cached by an earlier run stay in place.
		if(result!=null && result.length()>0){
		// Only these three exact names are stored; any other city, or "Jeddah" with a capital J,
		// is fetched but not stored.
		if(cityName.equals("Mecca")){
			getMakkahWeatherJson(result, "tableWeatherMakkah", "tableWeatherMakkahForcast");
		}
		if(cityName.equals("Madinah")){
			getWeatherJson(result, "tableWeatherMadinah", "tableWeatherMadinahForcast");
		}
		if(cityName.equals("jeddah")){
			getWeatherJson(result, "tableWeatherJeddah", "tableWeatherJeddahForcast");
		}
		}
	}
	/**
	 * addData into database 
	 * @param result
	 * @param tableCurrent 
	 * @param tableForcast 
	 */
	private void getWeatherJson(String result,String tableCurrent,String tableForcast) {
		database = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		 arrayListCurrent = new ArrayList<>();
		 arrayListForecast = new ArrayList<>();
		if(result!=null && result.length()>0){
	        try {
				JSONObject jsonObject = new JSONObject(result);
				/** *** defining every varible to be used   *** **/
			
				JSONObject jsonQueryObject = null;
				JSONObject jsonResultObject = null;
				JSONObject jsonChObject = null;
				JSONObject jsonLOcObject = null;
				JSONObject jsonWINDObject = null;
				JSONObject jsonATMOSObject = null;
				JSONObject jsonITEMObject = null;
				
				
				String atmosHumidity = "";
				String itemCode = "";
				String itemTemp = "";
				String itemText = "";
				String forecastCode = "";
				String forecastDate="";
				String forecastDay="";
				String forecastHighTemp="";
				String forecastlowTemp="";
				String forecastText="";
				String city="";
				String windSpeed="";
				
				// query, results and channel are walked in that order; a missing link leaves the
				// channel null, and the return below then leaves both tables untouched.
				if(jsonObject.has("query")){
					jsonQueryObject = jsonObject.getJSONObject("query");
				}
				if(jsonQueryObject != null && jsonQueryObject.has("results")){
					jsonResultObject = jsonQueryObject.getJSONObject("results");
				}
				if(jsonResultObject != null && jsonResultObject.has("channel")){
					jsonChObject = jsonResultObject.getJSONObject("channel");
				}
				if(jsonChObject == null){
					return;
				}
				// Every field below is optional; a missing key keeps its empty-string default in
				// the stored row.
				if(jsonChObject.has("wind")){
					/**getting current weather info**/
					jsonWINDObject = jsonChObject.getJSONObject("wind");
					
					if(jsonWINDObject.has("speed")){
						windSpeed = jsonWINDObject.getString("speed");
					}	
				}
				
				if(jsonChObject.has("atmosphere")){
					jsonATMOSObject = jsonChObject.getJSONObject("atmosphere");
					
					if(jsonATMOSObject.has("humidity")){
						atmosHumidity = jsonATMOSObject.getString("humidity");
					}	
				}
				if(jsonChObject.has("item")){
					jsonITEMObject = jsonChObject.getJSONObject("item");
					
					if( jsonITEMObject.has("condition")){
						JSONObject jsonItemCONDObject = jsonITEMObject.getJSONObject("condition");
						
						
						if(jsonItemCONDObject.has("code")){
							itemCode = jsonItemCONDObject.getString("code");
						}
						
						if(jsonItemCONDObject.has("temp")){
							itemTemp = jsonItemCONDObject.getString("temp");
						}
						
						if(jsonItemCONDObject.has("text")){
							itemText = jsonItemCONDObject.getString("text");
						}
					}
				}
				if(jsonChObject.has("location")){
					jsonLOcObject = jsonChObject.getJSONObject("location");
					if(jsonLOcObject.has("city")){
						city = jsonLOcObject.getString("city");
					}
				}

				
				if(jsonITEMObject != null && jsonITEMObject.has("forecast")){
					/**getting Forecast weather info**/
					JSONArray jsonFORECASTObject = jsonITEMObject.getJSONArray("forecast");
					// The forecast table is emptied only when a forecast array is present, so a
					// response without one keeps the old forecast rows.
					if(database.getTableContentCount(tableForcast)>0){
  					database.Delete_TableContent(tableForcast);
					}
					// The forecast variables are declared outside the loop, so a key absent from
					// one entry keeps the previous entry's value; e.g. if the second entry lacks
					// high, it is stored with the first entry's high.
					for (int i = 0; i < jsonFORECASTObject.length(); i++) {
						 JSONObject foreCast= jsonFORECASTObject.getJSONObject(i);
						
						if(foreCast.has("code")){
							forecastCode= foreCast.getString("code");
						}
						if(foreCast.has("date")){
							forecastDate= foreCast.getString("date");
						}
						if(foreCast.has("day")){
							forecastDay= foreCast.getString("day");
						}
						if(foreCast.has("high")){
							forecastHighTemp= foreCast.getString("high");
						}
						if(foreCast.has("low")){
							forecastlowTemp= foreCast.getString("low");
						}
						if(foreCast.has("text")){
							forecastText= foreCast.getString("text");
						}

						WeatherForcasteBean forcasteBean = new WeatherForcasteBean();
						// Every forecast row is tagged with the channel's location city, not with
						// a value taken from the forecast entry.
						forcasteBean.setForcast_city(city);
						forcasteBean.setForcast_code(forecastCode);
						forcasteBean.setForcast_condition_type(forecastText);
						forcasteBean.setForcast_date(forecastDate);
						forcasteBean.setForcast_day(forecastDay);
						forcasteBean.setForcast_high_temp(forecastHighTemp);
						forcasteBean.setForcast_low_temp(forecastlowTemp);
						database.onInsertForcasteWeather(tableForcast, forcasteBean);
					}
				}
                WeatherCurrentBean currentBean = new WeatherCurrentBean();
				currentBean.setCity(city);
				currentBean.setCode(itemCode);
				currentBean.setCondition_type(itemText);
				currentBean.setHumidity(atmosHumidity);
				currentBean.setTemp(itemTemp);
				currentBean.setWind_speed(windSpeed);
				// Delete_TableContent runs only when getTableContentCount reports rows; both
				// branches then insert the one new current row.
				if(database.getTableContentCount(tableCurrent)>0){
					database.Delete_TableContent(tableCurrent);
					database.onInsertCurrentWeather(tableCurrent, currentBean);
				}else{
					database.onInsertCurrentWeather(tableCurrent, currentBean);
				}

	        } catch (JSONException e) {
				// A JSONException, e.g. a channel that is not an object, abandons the rest of the
				// parse; anything already deleted or inserted before the failure stays as it is.
				e.printStackTrace();
			}
	       }
	}
	/**
	 * Adding Details for Makkah 
	 * @param result
	 * @param tableCurrent 
	 * @param tableForcast 
	 */
	private void getMakkahWeatherJson(String result,String tableCurrent,String tableForcast) {
		database = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
		 arrayListCurrent = new ArrayList<>();
		 arrayListForecast = new ArrayList<>();
		if(result!=null && result.length()>0){
	        try {
				JSONObject jsonObject = new JSONObject(result);
				/** *** defining every varible to be used   *** **/
			
				JSONObject jsonQueryObject = null;
				JSONObject jsonResultObject = null;
				JSONArray jsonChannelObject = null;
				JSONObject jsonLOcObject = null;
				JSONObject jsonWINDObject = null;
				JSONObject jsonATMOSObject = null;
				JSONObject jsonITEMObject = null;
				
				
				String atmosHumidity = "";
				String itemCode = "";
				String itemTemp = "";
				String itemText = "";
				String forecastCode = "";
				String forecastDate="";
				String forecastDay="";
				String forecastHighTemp="";
				String forecastlowTemp="";
				String forecastText="";
				String city="";
				String windSpeed="";
				
				if(jsonObject.has("query")){
					jsonQueryObject = jsonObject.getJSONObject("query");
				}
				if(jsonQueryObject != null && jsonQueryObject.has("results")){
					jsonResultObject = jsonQueryObject.getJSONObject("results");
				}
				if(jsonResultObject != null && jsonResultObject.has("channel")){
					// For Mecca the channel is read as an array; if the server returns a single
					// object instead, getJSONArray throws and the catch below ends the method with
					// nothing stored.
					jsonChannelObject = jsonResultObject.getJSONArray("channel");
				}
				// The null check in the loop condition makes a missing channel skip the loop, so
				// nothing is stored.
				for (int j = 0; jsonChannelObject != null && j < jsonChannelObject.length(); j++) {
				JSONObject jsonChObject = jsonChannelObject.getJSONObject(j);
				String weatherCity = "";
				String weatherCountry = "";
				if(jsonChObject.has("location")){
					jsonLOcObject = jsonChObject.getJSONObject("location");
					if(jsonLOcObject.has("city")){
						weatherCity = jsonLOcObject.getString("city");
					}
					if(jsonLOcObject.has("country")){
						weatherCountry = jsonLOcObject.getString("country");
					}
				}
				// Only a channel whose location is Makkah in Saudi Arabia, compared ignoring case,
				// is stored; any other place returned by the query is skipped.
				if(weatherCity.length()>0 && weatherCountry.length()>0 && weatherCity.equalsIgnoreCase("Makkah") && weatherCountry.equalsIgnoreCase("Saudi Arabia")){
					if(jsonChObject.has("wind")){
						/**getting current weather info**/
						jsonWINDObject = jsonChObject.getJSONObject("wind");
						
						if(jsonWINDObject.has("speed")){
							windSpeed = jsonWINDObject.getString("speed");
						}	
					}
					
					if(jsonChObject.has("atmosphere")){
						jsonATMOSObject = jsonChObject.getJSONObject("atmosphere");
						
						if(jsonATMOSObject.has("humidity")){
							atmosHumidity = jsonATMOSObject.getString("humidity");
						}	
					}
					if(jsonChObject.has("item")){
						jsonITEMObject = jsonChObject.getJSONObject("item");
						
						if( jsonITEMObject.has("condition")){
							JSONObject jsonItemCONDObject = jsonITEMObject.getJSONObject("condition");
							
							
							if(jsonItemCONDObject.has("code")){
								itemCode = jsonItemCONDObject.getString("code");
							}
							
							if(jsonItemCONDObject.has("temp")){
								itemTemp = jsonItemCONDObject.getString("temp");
							}
							
							if(jsonItemCONDObject.has("text")){
								itemText = jsonItemCONDObject.getString("text");
							}
						}
					}
					if(jsonChObject.has("location")){
						jsonLOcObject = jsonChObject.getJSONObject("location");
						if(jsonLOcObject.has("city")){
							city = jsonLOcObject.getString("city");
						}
					}

					
					// Clearing and inserting happen inside the channel loop, once for each
					// matching channel in array order, and the forecast variables carry over
					// across both loops as in getWeatherJson.
					if(jsonITEMObject != null && jsonITEMObject.has("forecast")){
						/**getting Forecast weather info**/
						JSONArray jsonFORECASTObject = jsonITEMObject.getJSONArray("forecast");
						if(database.getTableContentCount(tableForcast)>0){
						database.Delete_TableContent(tableForcast);
						}
						for (int i = 0; i < jsonFORECASTObject.length(); i++) {
							 JSONObject foreCast= jsonFORECASTObject.getJSONObject(i);
							
							if(foreCast.has("code")){
								forecastCode= foreCast.getString("code");
							}
							if(foreCast.has("date")){
								forecastDate= foreCast.getString("date");
							}
							if(foreCast.has("day")){
								forecastDay= foreCast.getString("day");
							}
							if(foreCast.has("high")){
								forecastHighTemp= foreCast.getString("high");
							}
							if(foreCast.has("low")){
								forecastlowTemp= foreCast.getString("low");
							}
							if(foreCast.has("text")){
								forecastText= foreCast.getString("text");
							}

							WeatherForcasteBean forcasteBean = new WeatherForcasteBean();
							forcasteBean.setForcast_city(city);
							forcasteBean.setForcast_code(forecastCode);
							forcasteBean.setForcast_condition_type(forecastText);
							forcasteBean.setForcast_date(forecastDate);
							forcasteBean.setForcast_day(forecastDay);
							forcasteBean.setForcast_high_temp(forecastHighTemp);
							forcasteBean.setForcast_low_temp(forecastlowTemp);
							database.onInsertForcasteWeather(tableForcast, forcasteBean);
						}
					}
	                WeatherCurrentBean currentBean = new WeatherCurrentBean();
					currentBean.setCity(city);
					currentBean.setCode(itemCode);
					currentBean.setCondition_type(itemText);
					currentBean.setHumidity(atmosHumidity);
					currentBean.setTemp(itemTemp);
					currentBean.setWind_speed(windSpeed);
					// The same replace step as in getWeatherJson, repeated for each matching
					// channel.
					if(database.getTableContentCount(tableCurrent)>0){
						database.Delete_TableContent(tableCurrent);
						database.onInsertCurrentWeather(tableCurrent, currentBean);
					}else{
						database.onInsertCurrentWeather(tableCurrent, currentBean);
					}
				}
	        } } catch (JSONException e) {
				// A JSONException in any channel stops the loop, so later channels are not
				// examined, while rows written for earlier channels remain.
				e.printStackTrace();
			}
	       }
	}
}
