/*
 * Translates text typed into the input field by sending it to Google's translate v2 endpoint on a
 * background task, then shows the result, logs the exchange and can read the result aloud.
 * onCreateView loads language names from the local database into two spinners, creates the
 * text-to-speech engine and wires the buttons. selectedLanguage, set from the "to" spinner, is the
 * shared state read by the request, the speaker visibility rule and both log records. A translate
 * click starts a getTraslatedText task only when a connection check passes, and its onPostExecute
 * fills the output field and decides whether the speaker button is shown.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.adapters.MyTranslateLanguageSpinnerAdapter;
import com.gallavik.api.ApiUtils;
import com.gallavik.beans.LanguageBean;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateFragment extends Fragment implements AdapterView.OnItemClickListener,
		TextToSpeech.OnInitListener {

	Activity activity;
	EditText editTextInput, editTextoutput;
	Button buttonTranslate;
	ImageButton buttonSpeaker;

	/**
	 * Last translated string taken from the response; reset to empty when the response cannot be
	 * parsed.
	 */
	String translatedText = "";
	Spinner fromLanguage;
	Spinner toLanguage;
	/**
	 * Display names handed to the spinner adapter, in the same order as languageNames, so a
	 * spinner position maps to the same index in both; stays an empty array when the database
	 * returns no names.
	 */
	String[] languageinarray = new String[] {};
	int ArabicId = 0;
	ArrayList<LanguageBean> languageNames;
	/**
	 * Target language read by the request, the speaker rule and both log records; starts as the
	 * first database entry and is replaced whenever the "to" spinner reports a selection.
	 */
	LanguageBean selectedLanguage;

	MyDatabase myDatabase;

	HajjApplicationLevelConstraints hajApp;
	HajjApplicationSharedPreferences hajjSharedPreff;

	MyTranslateLanguageSpinnerAdapter myLanguageSpinnerAdapter;

	/**
	 * Holds the most recently started task so the progress dialog's cancel handler can stop it.
	 */
	getTraslatedText translationApi;

	private TextToSpeech tts;

	private View view;

	public static TranslateFragment newInstance() {
		TranslateFragment fragment = new TranslateFragment();
		return fragment;
	}

	public TranslateFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because hideKeyboard, the TTS engine and the toolbar resets in onDetach and
		// onDestroy all use this activity; the cast requires the host to be a HomeScreen.
		this.activity = activity;
		((HomeScreen) activity).txt_TOOLBAR_TITLE
				.setText(R.string.module_translation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = null;
		try {
			view = inflater.inflate(R.layout.fragment_translation, container,
					false);
			hajApp = HajjApplicationLevelConstraints.getInstance();
			hajjSharedPreff = HajjApplicationSharedPreferences.getInstance();
			myDatabase = MyDatabase.getInstance(HajjApplicationLevelConstraints
					.getAppContext());

			// onInit is called back once the engine is ready; speakOut relies on that callback
			// having set the language.
			tts = new TextToSpeech(activity, this);

			languageNames = new ArrayList<>();
			languageNames = myDatabase.getLanguageName();

			if (languageNames != null && languageNames.size() > 0) {
				languageinarray = new String[languageNames.size()];
			}

			for (int i = 0; i < languageNames.size(); i++) {
				languageinarray[i] = languageNames.get(i).getLanguage_Name();
				if (languageinarray[i].equals("Arabic")) {
					ArabicId = i;
				}

			}
			selectedLanguage = new LanguageBean();

			selectedLanguage = languageNames.get(0);

			myLanguageSpinnerAdapter = new MyTranslateLanguageSpinnerAdapter(
					HajjApplicationLevelConstraints.getAppContext(),
					R.layout.settings_spinnertext_language_transalate,
					languageinarray);
			fromLanguage = (Spinner) view.findViewById(R.id.spinner_from);

			fromLanguage.setAdapter(myLanguageSpinnerAdapter);
			// Both spinners share one adapter; "from" starts at position 0 and "to" at position 1,
			// so the list needs at least two names for the targets to differ.
			fromLanguage.setSelection(0);

			toLanguage = (Spinner) view.findViewById(R.id.spinner_to);

			toLanguage.setAdapter(myLanguageSpinnerAdapter);
			toLanguage.setSelection(1);

			editTextInput = (EditText) view.findViewById(R.id.edittext_input);

			editTextoutput = (EditText) view.findViewById(R.id.edittext_output);

			buttonTranslate = (Button) view.findViewById(R.id.button_translate);
			buttonSpeaker = (ImageButton) view.findViewById(R.id.button_speaker);

			buttonSpeaker.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					speakOut();
				}
			});

			buttonTranslate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Without a connection only a toast is shown and no task is started.
					if (Util.checkInternetConnection()) {
						translationApi = new getTraslatedText();
						translationApi.execute();
					} else {
						Toast.makeText(
								getActivity(),
								getActivity().getResources().getString(
										R.string.text_check_net_connection),
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			hideKeyboard();

			toLanguage
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							// Matches by display name rather than by index; the loop does not stop
							// at the first hit, so with duplicate names the last matching entry
							// wins.
							for (LanguageBean element : languageNames) {
								if (element.getLanguage_Name().equals(
										toLanguage.getItemAtPosition(position))) {
									selectedLanguage = element;
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

		} catch (Exception ex) {
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(hajjSharedPreff
				.getUSERNAME());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void hideKeyboard() {
		// Only a focused view can supply the window token; with no focused view there is no
		// keyboard to hide.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// When UK English voice data is missing or unsupported, the platform's TTS data
			// installer activity is opened.
			int result = tts.setLanguage(Locale.UK);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(hajjSharedPreff
				.getUSERNAME());
		// Stops any utterance and releases the engine created in onCreateView; the null check
		// covers a view that was never created.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

	}

	/**
	 * Logs the current input, output and languages before speaking; the output text is spoken only
	 * when non-empty, and QUEUE_FLUSH drops anything still being spoken.
	 */
	private void speakOut() {

		String text = editTextoutput.getText().toString();
		ConfigureLog4J.configure();

		Logger log = Logger.getLogger("Translate");

		StringBuilder content = new StringBuilder();
		// Fields are joined with "^" and newlines in the texts become "&&&", so one record stays
		// on one log line, e.g. "hi\nthere" is logged as "Text : hi&&&there^".
		content.append("User Id : ")
				.append(hajjSharedPreff.getUSERID_Sociallogin()).append("^");
		content.append("Latitude : ")
				.append(hajjSharedPreff.getCurrentLatitude()).append("^");
		content.append("Longitude : ")
				.append(hajjSharedPreff.getCurrentLongitude()).append("^");
		content.append("Language From : ")
				.append(hajjSharedPreff.getLanguageName()).append("^");
		content.append("Language To : ")
				.append(selectedLanguage.getLanguage_Name()).append("^");
		content.append("Text : ")
				.append(editTextInput.getText().toString()
						.replaceAll("\\n", "&&&")).append("^");
		content.append("OutputText : ")
				.append(editTextoutput.getText().toString()
						.replaceAll("\\n", "&&&")).append("^");
		content.append("Speak : Talk");

		log.info(content.toString());

		if (!text.equalsIgnoreCase("")) {

			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

		}
	}

	/**
	 * Shows a cancellable progress dialog, fetches the translation as a raw JSON string on a
	 * worker thread, then parses it and updates the views on the UI thread.
	 */
	class getTraslatedText extends AsyncTask<Void, Void, String> {
		ProgressDialog pDialog;
		ApiUtils utilApi = new ApiUtils();

		String string = "";

		public getTraslatedText() {

		}

		@Override
		protected void onPreExecute() {
			// Setting Progress Dialog
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(getResources().getString(R.string.loading_));
			pDialog.setCanceledOnTouchOutside(false);
			// Back can cancel the dialog but a touch outside cannot; cancelling dismisses it and
			// cancels the task, after which AsyncTask calls onCancelled instead of onPostExecute,
			// so a late result is dropped.
			pDialog.setCancelable(true);

			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (pDialog != null && pDialog.isShowing())
						pDialog.dismiss();
					translationApi.cancel(true);
				}
			});

			pDialog.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			String languageCode = selectedLanguage.getLanguage_Code();

			// A language stored with an empty code falls back to English.
			if (languageCode.equals("")) {
				languageCode = "en";
			}

			// Records use of module 8 with the input text before the request is made.
			myDatabase.insertModuleStatus(8, editTextInput.getText().toString());
			String query;
			try {
				// URLEncoder uses form encoding, where a space becomes "+", so each "+" is turned
				// into "%20"; a literal plus is already "%2B" and stays, e.g. "a b+c" becomes
				// "a+b%2Bc" and then "a%20b%2Bc".
				query = URLEncoder.encode(editTextInput.getText().toString(),
						"UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				// This branch escapes only spaces.
				query = editTextInput.getText().toString().replace(" ", "%20");
			}
			// Only the target code and the query are sent; whatever postData returns goes unparsed
			// to onPostExecute.
			string = utilApi
					.postData(
							null,
							"https://www.googleapis.com/language/translate/v2?key=YOUR_API_KEY&target="
									+ languageCode
									+ "&q="
									+ query,
							null, "GET");
			return string;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			try {

				// A null result skips parsing, so the output field keeps its previous text and no
				// error toast appears.
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);

					// Expected shape is {"data":{"translations":[{"translatedText":...}]}}; a
					// missing key throws JSONException, handled in the catch below.
					JSONArray jsonArray = jsonObject.getJSONObject("data")
							.getJSONArray("translations");

					// Each entry overwrites the output field, so with several translations the
					// last one is shown.
					for (int i = 0; i < jsonArray.length(); i++) {

						if (jsonArray.get(i) != null) {

							JSONObject object = jsonArray.getJSONObject(i);

							translatedText = object
									.getString("translatedText");

							editTextoutput.setText(translatedText);

							String translatedLanguage = selectedLanguage
									.getLanguage_Code();

							// The speaker button is shown only for target codes en, tr and ms and
							// hidden for every other target.
							if (translatedLanguage.equals("en")
									|| translatedLanguage.equals("tr")
									|| translatedLanguage.equals("ms")) {

								buttonSpeaker.setVisibility(View.VISIBLE);

							} else {
								buttonSpeaker.setVisibility(View.GONE);
							}

							ConfigureLog4J.configure();

							Logger log = Logger
									.getLogger("Translate");

							StringBuilder content = new StringBuilder();
							content.append("User Id : ")
									.append(hajjSharedPreff
											.getUSERID_Sociallogin())
									.append("^");
							content.append("Latitude : ")
									.append(hajjSharedPreff
											.getCurrentLatitude()).append("^");
							content.append("Longitude : ")
									.append(hajjSharedPreff
											.getCurrentLongitude()).append("^");
							content.append("Language From : ")
									.append(hajjSharedPreff.getLanguageName())
									.append("^");
							content.append("Language To : ")
									.append(selectedLanguage.getLanguage_Name())
									.append("^");
							content.append("Text : ")
									.append(editTextInput.getText().toString()
											.replaceAll("\\n", "&&&"))
									.append("^");
							// Unlike speakOut's record, this one ends after OutputText with no
							// trailing "^" and no "Speak" field.
							content.append("OutputText : ")
									.append(editTextoutput.getText().toString()
											.replaceAll("\\n", "&&&"));

							log.info(content.toString());

						}
					}

				}
			} catch (JSONException e) {
				// On malformed JSON the stack trace is printed, the output is cleared and the
				// error text is shown.
				e.printStackTrace();
				translatedText = "";
				editTextoutput.setText("");
				Toast.makeText(activity, R.string.text_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
