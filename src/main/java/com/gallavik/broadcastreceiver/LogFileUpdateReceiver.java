/*
 * Reads the log file from external storage on a background task, Base64-encodes it and posts it in
 * JSON with the stored token whenever a broadcast arrives while the device is online. A "5012"
 * status from the server triggers one token refresh and a repeat of the same post. The final
 * status string comes back to the main thread, where a match resets log4j with a file appender on
 * the same path. The path field is written in the background and read later in onPostExecute, so
 * it links the two steps.
 */
package com.gallavik.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.gallavik.ConfigureLog4J;
import com.gallavik.api.ApiUtils;
import com.gallavik.api.TokenRefreshApi;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the GallaVik log file as Base64 inside JSON when a connection is available. On status
 * "1111" the file is reopened for logging from empty.
 */
public class LogFileUpdateReceiver extends BroadcastReceiver
{
    /**
     * Shared preference singleton that supplies the token for each post.
     */
    private HajjApplicationSharedPreferences _Hajj = HajjApplicationSharedPreferences.getInstance();
    Logger logger;
    /**
     * Empty until doInBackground builds the file path; onPostExecute reuses it for the new
     * appender.
     */
    private String path = "";
    Context context;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        Log.d("nn","on receive..log file");
        // Broadcasts that arrive offline are dropped, not queued; the next broadcast tries again.
        if(Util.checkInternetConnection())
        {
            UpdateLOg updateLOg = new UpdateLOg();
            updateLOg.execute();

        }
    }


    /** get bytes from File */
    public byte[] getByte(File aFile)
    {

        // The whole file is read into memory in 1024-byte chunks, so this buffer grows to the
        // file's size.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        InputStream is = null;
        try {
            is = new FileInputStream(aFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] temp = new byte[1024];

        int read;
        try {
            // read returns -1 at end of file, which ends the loop.
            while ((read = is.read(temp)) >= 0) {
                buffer.write(temp, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // On a read error, the bytes gathered before it are returned.
        byte[] data = buffer.toByteArray();

        return data;
    }



    public class UpdateLOg extends AsyncTask<String, Void, String>
    {


        private byte[] b=null;
        /**
         * Starts empty, so a missing file or a JSON error returns "" and onPostExecute does
         * nothing.
         */
        private String status = "";
        private File file = null;

        protected String doInBackground(String... val)
        {
            /**get file and convert to byte*/
            path = Environment.getExternalStorageDirectory()
                    +  File.separator + "GallaVik"
                    +  File.separator + "GallaVik.log";
            if(path!=null){
                file = new File(path);
                if(file!=null&&file.exists()){
                    b = getByte(file);
                    //convert byte to BASE64
                    String encoded = Base64.encodeToString(b, 0);

                    try
                    {
                        ApiUtils logfile_connection = new ApiUtils();
                        JSONObject log_object = new JSONObject();
                        log_object.put("logFile",encoded);
                        log_object.put("extension", "log");
                        String json_objstring = log_object.toString();
                        String response = logfile_connection.postData(_Hajj.getToken_Number() , "https://api.pilgrim-app.example/api/v02/logging/sentLogging", json_objstring, "POST");
                        status = new JSONObject(response).getString("status");
                        if(status.equalsIgnoreCase("5012"))
                        {
                            TokenRefreshApi refresh_token = new TokenRefreshApi();
                            Boolean token_status = refresh_token.refreshToken();
                            if(token_status){
                                ApiUtils new_log_connection = new ApiUtils();
                                String new_Responce = new_log_connection.postData(_Hajj.getToken_Number() , "https://api.pilgrim-app.example/api/v02/logging/sentLogging" , json_objstring, "POST");
                                // A null retry response leaves status at "5012", which
                                // onPostExecute ignores.
                                if (new_Responce != null)
                                    status = new JSONObject(new_Responce).getString("status");
                            }

                        }
                    }
                    catch(JSONException e )
                    {
                    }
                }
            }
            return  status;
        }
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Only "1111", compared without regard to case, resets logging; any other result,
            // including "", leaves the logger as it was.
            if(result!=null&&result.equalsIgnoreCase("1111")){
                ConfigureLog4J.configure();
                logger = Logger.getRootLogger();
                logger.setLevel(Level.DEBUG);
                try {
                    // The append flag false truncates the file that was just uploaded, and the
                    // level is set to DEBUG before the appender is added.
                    logger.addAppender(new FileAppender(new PatternLayout(), path,false));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
