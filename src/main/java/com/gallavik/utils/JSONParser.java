package com.gallavik.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gallavik.api.ApiUtils;

/**
 * Posts a JSON body without an access token and returns the reply (see ApiUtils.postData). The
 * callers dismiss their own progress dialog.
 */
public class JSONParser {

	public JSONParser(Activity activity) {
	}

	public JSONParser(ProgressDialog progressDialog, Activity activity) {
	}

	public String postData(String url, String json) {
		return ApiUtils.getInstance().postData(null, url, json, "POST");
	}

}
