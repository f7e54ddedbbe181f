/*
 * Shows an offline tile map with four drawn outlines, follows the device position, and tells the
 * user which named region the position is in, if any. The factory stores a FragmentManager,
 * onAttach sets the toolbar title, and onCreateView builds the views, handles the hint overlay and
 * starts a location request. onStart launches LoadMap, which opens an MBTiles file off the main
 * thread and then installs the tiles and draws the outlines. Each fix goes to changeBoundary,
 * which moves the marker, classifies the point with checkBoundary, updates the message, logs and
 * reports the fix, and keeps the last region in lastLoc; onDetach undoes the attach-time changes.
 */
package com.gallavik.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.tileprovider.tilesource.MBTilesLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.gallavik.ConfigureLog4J;
import com.gallavik.HomeScreen;
import com.gallavik.R;
import com.gallavik.api.LocationUpdateToServer;
import com.gallavik.database.MyDatabase;
import com.gallavik.utils.CheckOutOfBoundary;
import com.gallavik.utils.HajjApplicationLevelConstraints;
import com.gallavik.utils.HajjApplicationSharedPreferences;
import com.gallavik.utils.MyGPSLocation;
import com.gallavik.utils.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This is the Out Of Boundary screens for Offline users
 *
 */
public class FragmentOutOFBoundaryOffline extends Fragment implements
        View.OnClickListener {

    /**
     * Root view returned by onCreateView. It is set to null before inflating, so if inflation
     * throws, the method returns null rather than a view left over from an earlier call.
     */
    private View view;
    /**
     * Status line under the map, rewritten by changeBoundary on every fix. All three branches
     * there make it visible before setting the text, so it stays hidden only until the first fix
     * is handled.
     */
    private TextView txt_Out_Of_Boundary_Msg;
    /**
     * Close label on the hint overlay; its click listener hides the overlay and does nothing else.
     */
    private TextView textclose;
    /**
     * Application-level holder that LoadMap reads for the cached MBTiles path and writes back to
     * after each load. It is assigned in onCreateView, which the fragment lifecycle runs before
     * onStart starts LoadMap, so the background task sees it set. If inflation threw before the
     * assignment, the later calls on it throw inside LoadMap's try blocks and are only printed.
     */
    private HajjApplicationLevelConstraints hajApp;
    /**
     * Kept so that onDetach can call removeGPSUpdates on the same helper that is delivering fixes.
     * getUserLoc replaces it with a new instance every time it runs.
     */
    private MyGPSLocation gpsLocation;
    /**
     * Holds the boolean returned by getGPSLocation. getUserLoc tests it right away to decide
     * whether to show the GPS-off toast; no other code in this class reads it.
     */
    private boolean isGPSAvailable = false;
    /**
     * The single marker titled ME. changeBoundary removes the old marker before adding a new one,
     * so at most one user marker is on the map at any time.
     */
    private Marker userMarker;
    /**
     * Hint overlay shown over the map. Whether it appears depends on the stored hint count, and
     * tapping it or its close label sets it to GONE.
     */
    private RelativeLayout layoutHintScreen;
    /**
     * Region key from the most recent fix that fell inside a named region: MINA, ARAFAT,
     * MUZDALIFAH or HARAM. The empty string means no region has been seen yet. changeBoundary only
     * ever assigns a non-empty key, so once set it never returns to empty. An OUTSIDE fix leaves
     * it unchanged, so the message can still name the last region.
     */
    private String lastLoc = "";
    /**
     * Host activity saved in onAttach. Both onAttach and onDetach cast it to HomeScreen to change
     * the toolbar title. onDetach does not clear it.
     */
    private Activity activity;
    /**
     * Map widget looked up in onCreateView. LoadMap, the four draw methods and changeBoundary all
     * use this field. setupMaboxOffline also takes it as a parameter, and onPostExecute passes
     * this same field, so both refer to the same view.
     */
    MapView mapView;
    /**
     * Set only by getInstance, together with fragmentManager.
     */
    FrameLayout frameLayout;
    /**
     * Injected through getInstance rather than through fragment arguments. A fragment the system
     * rebuilds with the no-argument constructor therefore has it null, and onDetach checks for
     * null before using it to look up LandingFragment.
     */
    FragmentManager fragmentManager;
    /**
     * Obtained in onAttach, which runs before onCreateView, so the hint-count checks there can use
     * it. It also supplies the user id and stored coordinates for every log line, and the username
     * that onDetach puts back in the toolbar.
     */
    HajjApplicationSharedPreferences sharedPreff;
    /**
     * Loading label on top of the map. It is hidden only after LoadMap returns a non-null tile
     * layer, so it stays visible when the tile file cannot be opened.
     */
    private TextView textLoadingMap;

    /**
     * Static factory that creates the fragment and writes the manager and container straight into
     * its fields. Only fragments built this way can refresh LandingFragment in onDetach, because
     * the plain constructor leaves fragmentManager null.
     */
    public static FragmentOutOFBoundaryOffline getInstance(
            FragmentManager fragmentManager, FrameLayout frameLayout) {

        // Uses the public no-argument constructor. That is also the constructor the framework uses
        // to recreate a fragment, which is why nothing beyond the two injected fields is set here.
        FragmentOutOFBoundaryOffline fragmentOfflineMap =
                new FragmentOutOFBoundaryOffline();
        fragmentOfflineMap.fragmentManager = fragmentManager;
        fragmentOfflineMap.frameLayout = frameLayout;
        // The caller adds the returned fragment to a container. Nothing else is set up until the
        // fragment is attached.
        return fragmentOfflineMap;
    }

    /**
     * First lifecycle step that touches this class's state. It runs before onCreateView, so
     * sharedPreff and activity are ready by the time the views are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Fetched here rather than in onCreateView, because onCreateView reads the hint count from
        // it straight away.
        sharedPreff = HajjApplicationSharedPreferences.getInstance();
        // The null check guards only the cast below. A host that is not a HomeScreen throws
        // ClassCastException, and a null title view throws NullPointerException; the catch prints
        // either, and attaching carries on with the title unchanged.
        if (activity != null) {
            try {
                ((HomeScreen) activity).txt_TOOLBAR_TITLE
                        .setText(R.string.outofboundary);
            } catch (Exception e) {
                // A failed title update is printed and otherwise ignored; sharedPreff has already
                // been set above, so later steps are unaffected.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only passes through to the superclass. All view setup happens in onCreateView, and map
        // loading happens in onStart.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts a location request whose callback sends each fix to changeBoundary. onCreateView
     * calls it once per view creation, so each recreation of the view builds a new MyGPSLocation
     * and overwrites gpsLocation. The whole body is inside a try, so a failure to start is printed
     * and leaves the map without a marker.
     */
    private void getUserLoc() {
        try {
            // A new helper is built on every call. The previous one, if any, is no longer
            // referenced here, and only the newest can be stopped in onDetach.
            gpsLocation = new MyGPSLocation();
            // getGPSLocation reports through its boolean whether GPS can be used, and it delivers
            // fixes later through the callback. The value 15000 is passed unchanged to the helper,
            // which decides what it means.
            isGPSAvailable = gpsLocation.getGPSLocation(
                    getActivity(),
                    new MyGPSLocation.LocationGPSResult() {
                        @Override
                        public void gotGPSLocation(Location location) {
                            double lat = location.getLatitude();
                            double lon = location.getLongitude();
                            // This is the only path by which location data reaches the marker, the
                            // message, the database row and the server update.
                            changeBoundary(lat, lon, location);
                        }
                    }, 15000);
            // A false result only shows a toast. This class schedules no retry, so the user sees
            // no marker until a fix arrives or the view is created again.
            if (!isGPSAvailable) {
                // Uses the application context instead of getActivity(), so the toast still shows
                // even if the fragment has lost its host by this point.
                Toast
                        .makeText(
                                HajjApplicationLevelConstraints.getAppContext(),
                                R.string.txt_your_gps_seems_to_be_off_please_turn_it_on_from_settings,
                                Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while starting the request is printed. gpsLocation may already hold
            // the new helper, and onDetach will still try to stop it.
            e.printStackTrace();
        }
    }

    /**
     * Builds the view tree, decides whether to show the hint overlay, and starts the location
     * request. Map tiles are not loaded here; onStart does that once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Cleared first so that a failed inflate returns null instead of a view kept from a
        // previous onCreateView.
        view = null;
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; passing true would add it twice.
            view = inflater.inflate(R.layout.fragment_outofboundary_offline,
                    container, false);
            // Must be assigned before onStart starts LoadMap, which reads it on a background
            // thread. The fragment lifecycle runs onCreateView before onStart.
            hajApp = HajjApplicationLevelConstraints.getInstance();
            mapView = (MapView) view.findViewById(R.id.mapview_Out);
            txt_Out_Of_Boundary_Msg = (TextView) view
                    .findViewById(R.id.txt_Out_Of_Boundary_Msg);
            // Found here so that LoadMap's onPostExecute can hide it once tiles are in place.
            textLoadingMap = (TextView) view.findViewById(R.id.txt_loading_map);
            layoutHintScreen = (RelativeLayout) view.findViewById(R.id.layout_hint_screen_oob);
            // Hint gating: when the stored count is above 10 the overlay is hidden at once.
            // Otherwise it stays visible, setOOBHintScreenCount is called, and the slide-in
            // animation plays. For example, a stored count of 11 hides the hint, and a count of 10
            // shows it with the animation.
            if (sharedPreff.getOOBHintCount() > 10) {
                layoutHintScreen.setVisibility(View.GONE);
            } else {
                // The setter runs only on the path where the hint is shown, not when it is
                // dismissed.
                sharedPreff.setOOBHintScreenCount();
                // The animation is loaded with the application context, so it does not depend on
                // the activity context.
                Animation animation = AnimationUtils.loadAnimation(HajjApplicationLevelConstraints.
                        getAppContext(), R.anim.movein);
                // With fill-after off, the overlay goes back to its laid-out position and state
                // once the animation ends, instead of keeping the last animated frame.
                animation.setFillAfter(false);
                layoutHintScreen.startAnimation(animation);
            }
            textclose = (TextView) view.findViewById(R.id.text_close);
            // Hides the overlay with GONE, so it takes no space and no touches. Closing does not
            // change the stored hint count.
            textclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutHintScreen.setVisibility(View.GONE);
                }
            });
            // Same action as the close label, so a tap anywhere on the overlay dismisses it, not
            // just on the close text.
            layoutHintScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutHintScreen.setVisibility(View.GONE);
                }
            });
            // The location request is started last, after every view field it needs has been
            // looked up. The fix callback writes to txt_Out_Of_Boundary_Msg and mapView, so
            // starting earlier could deliver a fix before those fields exist.
            getUserLoc();
        } catch (Exception e) {
            // Any failure in this method is printed, and the method returns whatever view was
            // inflated, or null if inflation itself failed.
            e.printStackTrace();
        }
        // The hint listeners and the location callback keep references to views inside this tree.
        return view;
    }

    /**
     * Runs on every start of the fragment, for example each time the user comes back to it, so
     * tile loading and outline drawing happen again each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new task is created each time because an AsyncTask instance can be executed only once.
        LoadMap loadMap = new LoadMap();
        // mapView is passed as the task argument, but doInBackground does not read it;
        // onPostExecute uses the fragment's field instead.
        loadMap.execute(mapView);
    }

    /**
     * Opens the tile database and wraps it in an MBTilesLayer on a background thread, then, on the
     * main thread, installs the layer, draws the outlines and hides the loading label. It is an
     * inner, non-static class, so it reads hajApp, mapView and textLoadingMap directly from the
     * enclosing fragment.
     */
    class LoadMap extends AsyncTask<MapView, Void, MBTilesLayer> {
        /**
         * Opened read-only and handed to MBTilesLayer. This task does not close it, so the handle
         * stays open while the layer uses it.
         */
        private SQLiteDatabase database;
        /**
         * Stays null if any step before its construction throws. doInBackground then returns null,
         * and onPostExecute skips the map setup.
         */
        private MBTilesLayer mbTilesLayer;
        /**
         * Kept as a field so that onPostExecute can store the path it tried back into hajApp,
         * whether or not the open succeeded.
         */
        private String path;

        @Override
        protected MBTilesLayer doInBackground(MapView... params) {
            try {
                // A cached path that is non-null and non-empty is used as is. Otherwise
                // Util.getFile resolves the bundled file name below. The getter is called twice in
                // this check.
                if (hajApp.getMbTilesPath() != null && hajApp.getMbTilesPath().length() > 0) {
                    path = hajApp.getMbTilesPath();
                } else {
                    // Fallback when nothing is cached. The File is resolved with getActivity(),
                    // which is called here on the background thread.
                    File file = Util.getFile("offlinedemo.mbtiles", getActivity());
                    // Only the string form is kept, because openDatabase takes a path string.
                    path = file.toString();
                }
                // Read-only, because tiles are only queried. NO_LOCALIZED_COLLATORS stops Android
                // from setting up locale-based collation, which would require writing to the
                // database file.
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

                // The layer takes the open database directly and reads tiles from it while the map
                // draws.
                mbTilesLayer = new MBTilesLayer(database);

            } catch (Exception exception) {
                // Any failure, such as a missing or unreadable file, is printed, and the task
                // returns the still-null layer.
                exception.printStackTrace();
            }

            // Returns null on failure. That null is how onPostExecute tells a failed load from a
            // successful one.
            return mbTilesLayer;
        }

        @Override
        protected void onPostExecute(MBTilesLayer result) {
            super.onPostExecute(result);
            try {
                // Only a successful load touches the map. With null, the loading label stays
                // visible and no outlines or zoom settings are applied.
                if (result != null) {
                    // The tile source is set before setupMaboxOffline, so the outlines and
                    // centring apply to a map that already has tiles to show.
                    mapView.setTileSource(result);
                    setupMaboxOffline(mapView);
                    // The label is hidden only after both the tiles and the outlines are in place.
                    textLoadingMap.setVisibility(View.GONE);
                }
                // Stores the path even when loading failed, so the next run tries the same path
                // again. If an exception came before path was assigned, null is stored, and the
                // next run treats that as nothing cached and falls back to the bundled file.
                hajApp.setMbTilesPath(path);
            } catch (Exception e) {
                // An exception here, for example from the map or the label, is printed. If it came
                // before the line above, the path is not stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a fixed zoom and centre, then adds the four outlines in the order Mina, Arafat,
     * Muzdalifah, Haram. It runs after every successful tile load, and each run appends four new
     * overlays to mapView's overlay list.
     */
    public void setupMaboxOffline(MapView mapView) {
        try {
            // Zoom level 10 is fixed. The first fix does not change it, because changeBoundary
            // only recentres the map.
            mapView.setZoom(10);
            // Fixed starting centre, used until a fix arrives. After that, changeBoundary
            // recentres on the user at every fix.
            mapView.setCenter(new LatLng(21.4224707, 39.8262106));
            // Each draw method catches its own exceptions, so a failure in one outline does not
            // stop the later outlines from being added.
            drawMinaBoundary();
            drawArafatBoundary();
            drawMuzBoundary();
            drawHaramBoundary();

        } catch (Exception e) {
            // Catches only errors from the zoom and centre calls; the draw methods handle their
            // own.
            e.printStackTrace();
        }
    }

    /**
     * Builds the Mina outline from 38 points listed in path order and adds it to the map as a blue
     * overlay. The overlay joins the points in list order, so moving a line changes the drawn
     * shape. This outline is only for display; checkBoundary does its region test through
     * CheckOutOfBoundary and does not use this list.
     */
    public void drawMinaBoundary() {
        try {
            // The list is rebuilt on every call and handed to the overlay; it is not kept as a
            // field.
            ArrayList<LatLng> minaList = new ArrayList<LatLng>();
            minaList.add(new LatLng(21.42896154678202, 39.90027872073681));
            minaList.add(new LatLng(21.42896154678202, 39.90027872073681));
            minaList.add(new LatLng(21.424236283358272, 39.90141016447471));
            minaList.add(new LatLng(21.417440074551205, 39.90034291646406));
            minaList.add(new LatLng(21.416752052589647, 39.90099684228748));
            minaList.add(new LatLng(21.41285672368803, 39.90049637629014));
            minaList.add(new LatLng(21.40059804625944, 39.89412096108958));
            minaList.add(new LatLng(21.402945624776326, 39.89023980209801));
            minaList.add(new LatLng(21.405203908339544, 39.887941188311466));
            minaList.add(new LatLng(21.405997378053144, 39.88624451276889));
            minaList.add(new LatLng(21.408826604250503, 39.88308125810226));
            minaList.add(new LatLng(21.408759980997342, 39.88260440631151));
            minaList.add(new LatLng(21.408739131397397, 39.88242526823407));
            minaList.add(new LatLng(21.408831905996664, 39.882305114882385));
            minaList.add(new LatLng(21.409333907902127, 39.88197420401382));
            minaList.add(new LatLng(21.410244943356865, 39.879923360755164));
            minaList.add(new LatLng(21.411260019505463, 39.87740009904605));
            minaList.add(new LatLng(21.41136151567939, 39.87640697663973));
            minaList.add(new LatLng(21.414920940691363, 39.87434480266491));
            minaList.add(new LatLng(21.418897481594108, 39.8699132574358));
            minaList.add(new LatLng(21.422970564144403, 39.87151926039717));
            minaList.add(new LatLng(21.424401513493486, 39.870040369897));
            minaList.add(new LatLng(21.429064538337517, 39.86846919937206));
            minaList.add(new LatLng(21.428141007209327, 39.86975523938685));
            minaList.add(new LatLng(21.429219171991253, 39.8709776131136));
            minaList.add(new LatLng(21.431322780510428, 39.87337663022677));
            minaList.add(new LatLng(21.431542225873027, 39.88245728367584));
            minaList.add(new LatLng(21.43053315917622, 39.884418490440055));
            minaList.add(new LatLng(21.431691953029578, 39.88697850531152));
            minaList.add(new LatLng(21.43108545870166, 39.887670687506215));
            minaList.add(new LatLng(21.431090767267143, 39.88983334690717));
            minaList.add(new LatLng(21.43067911103957, 39.89090406218103));
            minaList.add(new LatLng(21.431281010795047, 39.89261754602256));
            minaList.add(new LatLng(21.43034806502236, 39.89461843214884));
            minaList.add(new LatLng(21.429909493571806, 39.896194204497235));
            minaList.add(new LatLng(21.429142990780093, 39.89775612252754));
            minaList.add(new LatLng(21.429501481698786, 39.89997942057174));
            // Repeats the first point, so the drawn path ends where it started and the outline
            // looks closed.
            minaList.add(new LatLng(21.42896154678202, 39.90027872073681));
            // Blue with width 4. All four outlines use the same width and differ only in colour.
            PathOverlay minapathOverlay = new PathOverlay(Color.BLUE, 4);
            // addPoints takes the whole ordered list in one call. Adding the overlay to the map's
            // overlay list on the next line is what makes it show.
            minapathOverlay.addPoints(minaList);
            mapView.getOverlays().add(minapathOverlay);
        } catch (Exception e) {
            // A failure is printed. In that case this outline is missing, but setupMaboxOffline
            // still goes on to the next one.
            e.printStackTrace();
        }
    }

    /**
     * Builds the Arafat outline from 132 points in path order and adds it as a magenta overlay. It
     * follows the same pattern as the Mina method, and its list is likewise unrelated to the
     * region test in checkBoundary.
     */
    public void drawArafatBoundary() {
        try {
            // Each new LatLng takes latitude first and longitude second; swapping them would place
            // the outline somewhere else entirely.
            ArrayList<LatLng> arafatList = new ArrayList<LatLng>();
            arafatList.add(new LatLng(21.354478475085354, 39.99623148881126));
            arafatList.add(new LatLng(21.354478475085354, 39.99623148881126));
            arafatList.add(new LatLng(21.34956632478212, 40.000831371045926));
            arafatList.add(new LatLng(21.339518569524035, 39.99835042156824));
            arafatList.add(new LatLng(21.33504479770272, 39.999663408853344));
            arafatList.add(new LatLng(21.334831963880934, 39.99464659135922));
            arafatList.add(new LatLng(21.334830482074366, 39.99457197008659));
            arafatList.add(new LatLng(21.33482689707269, 39.99424462708224));
            arafatList.add(new LatLng(21.33474737026193, 39.99417189825704));
            arafatList.add(new LatLng(21.334788613720995, 39.99360935991996));
            arafatList.add(new LatLng(21.334793390609484, 39.993535468324616));
            arafatList.add(new LatLng(21.336396518885202, 39.983687274870675));
            arafatList.add(new LatLng(21.336375909568655, 39.98362125569305));
            arafatList.add(new LatLng(21.33633054606197, 39.98347143853398));
            arafatList.add(new LatLng(21.335689479485573, 39.981169674708205));
            arafatList.add(new LatLng(21.335673001741437, 39.98105810476384));
            arafatList.add(new LatLng(21.3349042247372, 39.97678211045445));
            arafatList.add(new LatLng(21.334884046256146, 39.976696821061715));
            arafatList.add(new LatLng(21.334858465524285, 39.97658799979163));
            arafatList.add(new LatLng(21.334311763089374, 39.973637034823255));
            arafatList.add(new LatLng(21.33428996521398, 39.973526274241166));
            arafatList.add(new LatLng(21.33309456739045, 39.970530582743955));
            arafatList.add(new LatLng(21.333068582738402, 39.97042357386389));
            arafatList.add(new LatLng(21.33310640049672, 39.970363320691824));
            arafatList.add(new LatLng(21.3331231958279, 39.97033882057865));
            arafatList.add(new LatLng(21.33318021935188, 39.970244500354));
            arafatList.add(new LatLng(21.33503647074699, 39.96724505310499));
            arafatList.add(new LatLng(21.335074340734856, 39.96717992910294));
            arafatList.add(new LatLng(21.33581128063301, 39.965970682016874));
            arafatList.add(new LatLng(21.33586902570021, 39.96587600339064));
            arafatList.add(new LatLng(21.336689873790707, 39.96455784462913));
            arafatList.add(new LatLng(21.33675466399108, 39.964469617577905));
            arafatList.add(new LatLng(21.336774113152764, 39.96444316447272));
            arafatList.add(new LatLng(21.336817127817625, 39.96438579644619));
            arafatList.add(new LatLng(21.338400417770078, 39.96384833717016));
            arafatList.add(new LatLng(21.338501717009336, 39.96381764142414));
            arafatList.add(new LatLng(21.3400034337269, 39.96332627707027));
            arafatList.add(new LatLng(21.34006119345665, 39.9632826968093));
            arafatList.add(new LatLng(21.34004280186867, 39.96324509638633));
            arafatList.add(new LatLng(21.34014313084878, 39.96321012175213));
            arafatList.add(new LatLng(21.340698952092374, 39.962767034938935));
            arafatList.add(new LatLng(21.340744624906197, 39.96270590510403));
            arafatList.add(new LatLng(21.341807612065175, 39.961261961446475));
            arafatList.add(new LatLng(21.3418742030043, 39.961173890157816));
            arafatList.add(new LatLng(21.342937034517764, 39.95972509587712));
            arafatList.add(new LatLng(21.34303312437409, 39.95959845538165));
            arafatList.add(new LatLng(21.343074273845865, 39.959546122486145));
            arafatList.add(new LatLng(21.344693696190024, 39.95736100279943));
            arafatList.add(new LatLng(21.34475989058257, 39.95727479719518));
            arafatList.add(new LatLng(21.34554285034929, 39.95622555366369));
            arafatList.add(new LatLng(21.34559460614188, 39.956163838184345));
            arafatList.add(new LatLng(21.345666622667913, 39.95622794553879));
            arafatList.add(new LatLng(21.34748232185735, 39.958152920282174));
            arafatList.add(new LatLng(21.347565953502272, 39.9582231176363));
            arafatList.add(new LatLng(21.347823747015923, 39.95850287958232));
            arafatList.add(new LatLng(21.34787260619542, 39.95855819889761));
            arafatList.add(new LatLng(21.34878883504201, 39.95950476988054));
            arafatList.add(new LatLng(21.349837898197748, 39.960627000992474));
            arafatList.add(new LatLng(21.3498923216771, 39.96077379500943));
            arafatList.add(new LatLng(21.350004588433794, 39.96096430271045));
            arafatList.add(new LatLng(21.35006884350361, 39.96105096650792));
            arafatList.add(new LatLng(21.35085292547959, 39.96232575305874));
            arafatList.add(new LatLng(21.350915663967676, 39.96243257780857));
            arafatList.add(new LatLng(21.35091879625, 39.96250572151346));
            arafatList.add(new LatLng(21.350983050471964, 39.96259238650339));
            arafatList.add(new LatLng(21.351715240771313, 39.963593943476205));
            arafatList.add(new LatLng(21.351766632434796, 39.9636577390859));
            arafatList.add(new LatLng(21.352180066315665, 39.96420091519917));
            arafatList.add(new LatLng(21.352269069875373, 39.96426164462916));
            arafatList.add(new LatLng(21.354087113299073, 39.96803827523313));
            arafatList.add(new LatLng(21.354171010656824, 39.968107050983136));
            arafatList.add(new LatLng(21.35416700627345, 39.96817560429338));
            arafatList.add(new LatLng(21.354167908134496, 39.968259090599766));
            arafatList.add(new LatLng(21.354187529478327, 39.97128195553589));
            arafatList.add(new LatLng(21.354259891624693, 39.97133349967268));
            arafatList.add(new LatLng(21.354616969640315, 39.97154519812635));
            arafatList.add(new LatLng(21.354706312495896, 39.97160487726311));
            arafatList.add(new LatLng(21.35490421059046, 39.9717392082921));
            arafatList.add(new LatLng(21.354943840649096, 39.97176619195201));
            arafatList.add(new LatLng(21.35541767259753, 39.972100939235304));
            arafatList.add(new LatLng(21.355775061535823, 39.97228152124985));
            arafatList.add(new LatLng(21.355849412022206, 39.97230384382198));
            arafatList.add(new LatLng(21.355885741728013, 39.97231678657018));
            arafatList.add(new LatLng(21.35598530693333, 39.972353936343836));
            arafatList.add(new LatLng(21.35661462919593, 39.972594390664035));
            arafatList.add(new LatLng(21.356930266846486, 39.972673972478404));
            arafatList.add(new LatLng(21.357009829500054, 39.97270028970262));
            arafatList.add(new LatLng(21.35703159589162, 39.972705117494705));
            arafatList.add(new LatLng(21.35739696924967, 39.97280604066592));
            arafatList.add(new LatLng(21.36948339652233, 39.977327917082825));
            arafatList.add(new LatLng(21.3709615178328, 39.97835154088971));
            arafatList.add(new LatLng(21.371054614735083, 39.978415158421015));
            arafatList.add(new LatLng(21.371143496160403, 39.978476305916146));
            arafatList.add(new LatLng(21.372485236034482, 39.97939855221824));
            arafatList.add(new LatLng(21.372575467477603, 39.979460042660875));
            arafatList.add(new LatLng(21.37394202014885, 39.98041382696475));
            arafatList.add(new LatLng(21.374001984091073, 39.98045637559753));
            arafatList.add(new LatLng(21.37483128867832, 39.98131311808875));
            arafatList.add(new LatLng(21.374907357459705, 39.9813912498091));
            arafatList.add(new LatLng(21.37565711583321, 39.98217092252664));
            arafatList.add(new LatLng(21.375716388948533, 39.98221704038416));
            arafatList.add(new LatLng(21.376048604931157, 39.98260271110615));
            arafatList.add(new LatLng(21.376136453319155, 39.98266363550812));
            arafatList.add(new LatLng(21.377490616504904, 39.984417475995926));
            arafatList.add(new LatLng(21.37812122648749, 39.98519179888425));
            arafatList.add(new LatLng(21.37818936761296, 39.98527792172917));
            arafatList.add(new LatLng(21.379265535234456, 39.98662707933855));
            arafatList.add(new LatLng(21.37897172717765, 39.98707417623837));
            arafatList.add(new LatLng(21.37891179217056, 39.98716769225811));
            arafatList.add(new LatLng(21.37857036049965, 39.98768999322463));
            arafatList.add(new LatLng(21.378517750446584, 39.987771178926856));
            arafatList.add(new LatLng(21.37805441364303, 39.98847670461827));
            arafatList.add(new LatLng(21.377993786584568, 39.98856856449483));
            arafatList.add(new LatLng(21.37785317199943, 39.98878692080734));
            arafatList.add(new LatLng(21.377803117923484, 39.98886400237149));
            arafatList.add(new LatLng(21.37747733934797, 39.98936347257795));
            arafatList.add(new LatLng(21.377415484853497, 39.98945657833328));
            arafatList.add(new LatLng(21.37714056459736, 39.98987673758331));
            arafatList.add(new LatLng(21.377090092957847, 39.989955146644796));
            arafatList.add(new LatLng(21.37643538716017, 39.99095573213519));
            arafatList.add(new LatLng(21.376385875206772, 39.99103187543622));
            arafatList.add(new LatLng(21.375804399349864, 39.99192609263472));
            arafatList.add(new LatLng(21.37434995297867, 39.99044410752409));
            arafatList.add(new LatLng(21.37417960547342, 39.99030991446926));
            arafatList.add(new LatLng(21.368651989010235, 39.99101804666524));
            arafatList.add(new LatLng(21.36525464445137, 39.99014156835332));
            arafatList.add(new LatLng(21.365832678867605, 39.98852322815344));
            arafatList.add(new LatLng(21.364676745858333, 39.98814430790485));
            arafatList.add(new LatLng(21.362198135136197, 39.990564247369974));
            arafatList.add(new LatLng(21.361936669375996, 39.990827855571396));
            arafatList.add(new LatLng(21.36138271880772, 39.99126411811126));
            // Same as the first point, which closes the outline.
            arafatList.add(new LatLng(21.354478475085354, 39.99623148881126));

            // Magenta with the same width of 4 as the other outlines.
            PathOverlay arfatpathOverlay = new PathOverlay(Color.MAGENTA, 4);
            arfatpathOverlay.addPoints(arafatList);
            // Appended after the Mina overlay, so overlays end up in the list in the order
            // setupMaboxOffline calls the draw methods.
            mapView.getOverlays().add(arfatpathOverlay);
        } catch (Exception e) {
            // A failure is printed and leaves this outline off the map without affecting the
            // others.
            e.printStackTrace();
        }
    }

    /**
     * Builds the Muzdalifah outline from 65 points in path order and adds it as a green overlay.
     * It uses the same pattern as the other draw methods.
     */
    public void drawMuzBoundary() {
        try {
            // The order of entries is the drawing order; consecutive points are joined by straight
            // segments.
            ArrayList<LatLng> muzList = new ArrayList<LatLng>();
            muzList.add(new LatLng(21.408978761135074, 39.931813347050905));
            muzList.add(new LatLng(21.408978761135074, 39.931813347050905));
            muzList.add(new LatLng(21.404190637826567, 39.930070682394884));
            muzList.add(new LatLng(21.403392626431312, 39.92985656278847));
            muzList.add(new LatLng(21.400871889759227, 39.93008938574526));
            muzList.add(new LatLng(21.398472559693303, 39.93102886956102));
            muzList.add(new LatLng(21.395349162019542, 39.93273283139693));
            muzList.add(new LatLng(21.39439555687226, 39.9318079233904));
            muzList.add(new LatLng(21.39179333376958, 39.932025786547946));
            muzList.add(new LatLng(21.3880295322345, 39.93239084945583));
            muzList.add(new LatLng(21.38507367344216, 39.92841212715965));
            muzList.add(new LatLng(21.385367261357064, 39.92415793937523));
            muzList.add(new LatLng(21.384209513317387, 39.92071837169167));
            muzList.add(new LatLng(21.382635189482766, 39.92203845728322));
            muzList.add(new LatLng(21.380391830708284, 39.92226453146124));
            muzList.add(new LatLng(21.378831845826582, 39.920693607595666));
            muzList.add(new LatLng(21.378248538227545, 39.919429189638734));
            muzList.add(new LatLng(21.377625821932835, 39.91777268711288));
            muzList.add(new LatLng(21.377050901731042, 39.917521849472635));
            muzList.add(new LatLng(21.377921588185114, 39.914916524822786));
            muzList.add(new LatLng(21.376693509853478, 39.914276967490956));
            muzList.add(new LatLng(21.376286478178518, 39.91334981171846));
            muzList.add(new LatLng(21.376386696395215, 39.91323035719182));
            muzList.add(new LatLng(21.38233382876421, 39.90555669151015));
            muzList.add(new LatLng(21.381437548117116, 39.906105510545295));
            muzList.add(new LatLng(21.38055825213112, 39.905357037651136));
            muzList.add(new LatLng(21.38007463294421, 39.90197613432283));
            muzList.add(new LatLng(21.380551911364783, 39.900553877996096));
            muzList.add(new LatLng(21.38010771138257, 39.89803511499803));
            muzList.add(new LatLng(21.381207307972293, 39.89570616111449));
            muzList.add(new LatLng(21.381378215221428, 39.895661424066155));
            muzList.add(new LatLng(21.392352868363044, 39.89989059138067));
            muzList.add(new LatLng(21.39257013580713, 39.89975084755109));
            muzList.add(new LatLng(21.39354356773926, 39.9011173001851));
            muzList.add(new LatLng(21.394758714408038, 39.900726870094154));
            muzList.add(new LatLng(21.39594890522545, 39.900256872854136));
            muzList.add(new LatLng(21.397109564855825, 39.899709105845304));
            muzList.add(new LatLng(21.398236236406216, 39.89908566932674));
            muzList.add(new LatLng(21.399324617638122, 39.89838895511081));
            muzList.add(new LatLng(21.400370520385763, 39.89762163572868));
            muzList.add(new LatLng(21.401369932138383, 39.89678663974549));
            muzList.add(new LatLng(21.403041944726166, 39.8980747157026));
            muzList.add(new LatLng(21.403513863687934, 39.8974503632084));
            muzList.add(new LatLng(21.406848338427146, 39.89769063166011));
            muzList.add(new LatLng(21.41282083001138, 39.900646852208354));
            muzList.add(new LatLng(21.413549644285663, 39.90073278531953));
            muzList.add(new LatLng(21.41294685106684, 39.901501822612786));
            muzList.add(new LatLng(21.41239257749739, 39.902311414810434));
            muzList.add(new LatLng(21.411889211494362, 39.90315807570141));
            muzList.add(new LatLng(21.41143891512606, 39.90403815675064));
            muzList.add(new LatLng(21.41104362538158, 39.90494787410693));
            muzList.add(new LatLng(21.410705054145232, 39.90588331534253));
            muzList.add(new LatLng(21.410424643010384, 39.90684044398207));
            muzList.add(new LatLng(21.410203609107025, 39.90781514703936));
            muzList.add(new LatLng(21.41004289096761, 39.90880322308458));
            muzList.add(new LatLng(21.40994319975089, 39.90980043366984));
            muzList.add(new LatLng(21.409904952546704, 39.91080247491353));
            muzList.add(new LatLng(21.411722712101845, 39.91228574923005));
            muzList.add(new LatLng(21.411675476139543, 39.914070384202546));
            muzList.add(new LatLng(21.41174186543058, 39.91585432851484));
            muzList.add(new LatLng(21.411921570914622, 39.917629328778034));
            muzList.add(new LatLng(21.412213767621626, 39.91938720356714));
            muzList.add(new LatLng(21.412617103946324, 39.92111982107053));
            muzList.add(new LatLng(21.413886382459555, 39.926647451803206));
            // Equal to the first point, so the path returns to its start.
            muzList.add(new LatLng(21.408978761135074, 39.931813347050905));

            // Green with width 4. The local name differs from the list name, but it is used only
            // inside this method.
            PathOverlay munpathOverlay = new PathOverlay(Color.GREEN, 4);
            munpathOverlay.addPoints(muzList);
            // Third overlay appended by setupMaboxOffline.
            mapView.getOverlays().add(munpathOverlay);

        } catch (Exception e) {
            // Printed and ignored, so the Haram outline is still drawn after this.
            e.printStackTrace();
        }
    }

    /**
     * Builds the Haram outline from 1064 points in path order and adds it as a red overlay. It is
     * by far the longest list here. It runs inside onPostExecute, so every point is allocated on
     * the main thread each time tiles load.
     */
    public void drawHaramBoundary() {
        try {
            // Allocated with the default capacity, so the list grows several times while the
            // points are added.
            ArrayList<LatLng> haramList = new ArrayList<LatLng>();
            haramList.add(new LatLng(21.480503814020302, 39.94225589638349));
            haramList.add(new LatLng(21.480503814020302, 39.94225589638349));
            haramList.add(new LatLng(21.47858195800841, 39.94365272663551));
            haramList.add(new LatLng(21.477784273562108, 39.94402963657475));
            haramList.add(new LatLng(21.472451590128564, 39.94856814636651));
            haramList.add(new LatLng(21.459289952968877, 39.95756311219406));
            haramList.add(new LatLng(21.455730701058055, 39.962247807443106));
            haramList.add(new LatLng(21.45553100475039, 39.96244308639162));
            haramList.add(new LatLng(21.45544948170824, 39.96257359317309));
            haramList.add(new LatLng(21.455328211401394, 39.96282989225935));
            haramList.add(new LatLng(21.455025166705195, 39.9632153638933));
            haramList.add(new LatLng(21.434765951868187, 39.96789074452593));
            haramList.add(new LatLng(21.431526874693073, 39.96836311226975));
            haramList.add(new LatLng(21.43118674139852, 39.96730276193036));
            haramList.add(new LatLng(21.429574375997092, 39.96722808477039));
            haramList.add(new LatLng(21.429334590946397, 39.96716552551195));
            haramList.add(new LatLng(21.424413703716827, 39.96892193844696));
            haramList.add(new LatLng(21.422756972897155, 39.970520168516664));
            haramList.add(new LatLng(21.422412062444803, 39.97339783471134));
            haramList.add(new LatLng(21.419879005662516, 39.97453719389736));
            haramList.add(new LatLng(21.41427013583699, 39.97966000459359));
            haramList.add(new LatLng(21.414002280534156, 39.97961153210993));
            haramList.add(new LatLng(21.4133702649872, 39.980103110379474));
            haramList.add(new LatLng(21.41336953249954, 39.98022834092927));
            haramList.add(new LatLng(21.405610295072748, 39.98214183857215));
            haramList.add(new LatLng(21.400197724480424, 39.9802722797697));
            haramList.add(new LatLng(21.399953737854972, 39.98009575459801));
            haramList.add(new LatLng(21.39963294613876, 39.97978462803398));
            haramList.add(new LatLng(21.399061222582368, 39.979759795301014));
            haramList.add(new LatLng(21.39901046428435, 39.979772367422136));
            haramList.add(new LatLng(21.39888378550093, 39.979775404280815));
            haramList.add(new LatLng(21.398661718593615, 39.97980874762657));
            haramList.add(new LatLng(21.398554777526346, 39.97983347940221));
            haramList.add(new LatLng(21.398244050465813, 39.979825829312155));
            haramList.add(new LatLng(21.39814780696888, 39.97982982426812));
            haramList.add(new LatLng(21.397810470972924, 39.97990926989286));
            haramList.add(new LatLng(21.397375515800416, 39.97991707174906));
            haramList.add(new LatLng(21.396402048372046, 39.979905491007294));
            haramList.add(new LatLng(21.39360439392763, 39.979477453843614));
            haramList.add(new LatLng(21.393590363644147, 39.97942054573577));
            haramList.add(new LatLng(21.39179059165538, 39.97744484611027));
            haramList.add(new LatLng(21.391307084913347, 39.97713422509241));
            haramList.add(new LatLng(21.390270035227836, 39.97797522341482));
            haramList.add(new LatLng(21.390218611261407, 39.97810211821745));
            haramList.add(new LatLng(21.38881825197636, 39.9767749586187));
            haramList.add(new LatLng(21.38884131973201, 39.975947176636254));
            haramList.add(new LatLng(21.387688638749847, 39.97659863966089));
            haramList.add(new LatLng(21.387076137642012, 39.976163686289226));
            haramList.add(new LatLng(21.385595075164517, 39.97663975048077));
            haramList.add(new LatLng(21.378867669209416, 39.97233729777992));
            haramList.add(new LatLng(21.378592279357694, 39.97251245394817));
            haramList.add(new LatLng(21.378321743766442, 39.97221147795559));
            haramList.add(new LatLng(21.3742353087185, 39.96735639458181));
            haramList.add(new LatLng(21.37363414499233, 39.96784433190711));
            haramList.add(new LatLng(21.373096726836753, 39.967949508682985));
            haramList.add(new LatLng(21.37247881325292, 39.96822535586737));
            haramList.add(new LatLng(21.37153151393226, 39.96815690519997));
            haramList.add(new LatLng(21.371434102614952, 39.968144515200244));
            haramList.add(new LatLng(21.371371299065615, 39.968101255289035));
            haramList.add(new LatLng(21.370123477376133, 39.96827303531852));
            haramList.add(new LatLng(21.36943057339418, 39.96832962338841));
            haramList.add(new LatLng(21.368207212543627, 39.96918324597253));
            haramList.add(new LatLng(21.36156316185119, 39.960083386433936));
            haramList.add(new LatLng(21.360070910471006, 39.95866827522866));
            haramList.add(new LatLng(21.359978595396782, 39.958603165887475));
            haramList.add(new LatLng(21.359343591564638, 39.95796626893729));
            haramList.add(new LatLng(21.36199371740364, 39.954339185746356));
            haramList.add(new LatLng(21.354649812515227, 39.95561726004983));
            haramList.add(new LatLng(21.35653517540529, 39.95334991883677));
            haramList.add(new LatLng(21.35638981122349, 39.95309601660271));
            haramList.add(new LatLng(21.356478203497016, 39.95216237094571));
            haramList.add(new LatLng(21.357701579085237, 39.950101106653186));
            haramList.add(new LatLng(21.3577370210132, 39.94998466109049));
            haramList.add(new LatLng(21.35635482295022, 39.94790996886832));
            haramList.add(new LatLng(21.3557161843487, 39.9473818054811));
            haramList.add(new LatLng(21.355177831135617, 39.94730101254762));
            haramList.add(new LatLng(21.355140093044568, 39.94729680919683));
            haramList.add(new LatLng(21.355085672817246, 39.94728767566527));
            haramList.add(new LatLng(21.354995019630287, 39.94727609885921));
            haramList.add(new LatLng(21.354908186200767, 39.94724961966864));
            haramList.add(new LatLng(21.354751826354992, 39.94745326168657));
            haramList.add(new LatLng(21.354102666479225, 39.94760423728669));
            haramList.add(new LatLng(21.35367650917987, 39.9477655363059));
            haramList.add(new LatLng(21.35334959242532, 39.947696126685656));
            haramList.add(new LatLng(21.353081145928307, 39.94797349300135));
            haramList.add(new LatLng(21.352574004805003, 39.947966486728426));
            haramList.add(new LatLng(21.35204464216478, 39.949091595699386));
            haramList.add(new LatLng(21.351597954020708, 39.95046845882376));
            haramList.add(new LatLng(21.340862957189714, 39.94243802519588));
            haramList.add(new LatLng(21.34096061686732, 39.94183042369205));
            haramList.add(new LatLng(21.341106103200467, 39.94109283199622));
            haramList.add(new LatLng(21.340830657403846, 39.93839508029368));
            haramList.add(new LatLng(21.340970306547963, 39.93765141356234));
            haramList.add(new LatLng(21.3409709745152, 39.936902740032274));
            haramList.add(new LatLng(21.341000410879406, 39.936172731891425));
            haramList.add(new LatLng(21.34112517017042, 39.935689743885675));
            haramList.add(new LatLng(21.341069711662637, 39.935100779262534));
            haramList.add(new LatLng(21.34104734516621, 39.9349968815848));
            haramList.add(new LatLng(21.340143934043997, 39.9337587577725));
            haramList.add(new LatLng(21.338870715327072, 39.93358088230697));
            haramList.add(new LatLng(21.337375992994268, 39.93249937929007));
            haramList.add(new LatLng(21.336068036898496, 39.93055470953037));
            haramList.add(new LatLng(21.335920728880758, 39.930380789044506));
            haramList.add(new LatLng(21.33514174760746, 39.9303248492125));
            haramList.add(new LatLng(21.33437476318331, 39.930103350731855));
            haramList.add(new LatLng(21.33501134054414, 39.9250441780482));
            haramList.add(new LatLng(21.335520459510008, 39.92502306857662));
            haramList.add(new LatLng(21.335637683092273, 39.924981667582834));
            haramList.add(new LatLng(21.33850909833945, 39.925751625579004));
            haramList.add(new LatLng(21.338494135738298, 39.92563136991835));
            haramList.add(new LatLng(21.339691665598387, 39.92449318973597));
            haramList.add(new LatLng(21.33971187089551, 39.924188221459346));
            haramList.add(new LatLng(21.339764824306744, 39.923431285607315));
            haramList.add(new LatLng(21.3402310429874, 39.92259931239714));
            haramList.add(new LatLng(21.340389373982553, 39.922164616845954));
            haramList.add(new LatLng(21.340647323307866, 39.92179603879565));
            haramList.add(new LatLng(21.340649594814032, 39.921381866476786));
            haramList.add(new LatLng(21.340667261778243, 39.92124408436383));
            haramList.add(new LatLng(21.34066762793285, 39.92107610094423));
            haramList.add(new LatLng(21.34034618472827, 39.92054874242852));
            haramList.add(new LatLng(21.340129677930552, 39.919734107395236));
            haramList.add(new LatLng(21.339497206737533, 39.918388328519804));
            haramList.add(new LatLng(21.339030277396056, 39.91716906001308));
            haramList.add(new LatLng(21.336971333317265, 39.91683823679058));
            haramList.add(new LatLng(21.336548296907644, 39.9150610335841));
            haramList.add(new LatLng(21.33655352926819, 39.91505961093412));
            haramList.add(new LatLng(21.336429301769787, 39.91456109067931));
            haramList.add(new LatLng(21.336798928951378, 39.91311086719834));
            haramList.add(new LatLng(21.33659255046366, 39.91213480747133));
            haramList.add(new LatLng(21.336281722974082, 39.909423621368646));
            haramList.add(new LatLng(21.33718573858847, 39.908989609343706));
            haramList.add(new LatLng(21.33780804222328, 39.90893112741052));
            haramList.add(new LatLng(21.338191363926057, 39.907296674173146));
            haramList.add(new LatLng(21.338452225682374, 39.90638703978859));
            haramList.add(new LatLng(21.338930354622526, 39.90544206719394));
            haramList.add(new LatLng(21.33895916710374, 39.90465719993498));
            haramList.add(new LatLng(21.338872910829657, 39.90391222906612));
            haramList.add(new LatLng(21.338803739773663, 39.90257991398484));
            haramList.add(new LatLng(21.33878073702886, 39.902134740398495));
            haramList.add(new LatLng(21.33906760304533, 39.900413775240025));
            haramList.add(new LatLng(21.33897307564671, 39.899757933975565));
            haramList.add(new LatLng(21.338832233372287, 39.89936983323104));
            haramList.add(new LatLng(21.3386388071437, 39.899166425484744));
            haramList.add(new LatLng(21.338798754719473, 39.89883819251747));
            haramList.add(new LatLng(21.338295574003347, 39.89653816864144));
            haramList.add(new LatLng(21.337630806403247, 39.895940594172764));
            haramList.add(new LatLng(21.336060799060316, 39.89524506685388));
            haramList.add(new LatLng(21.335820821648312, 39.894671798186714));
            haramList.add(new LatLng(21.335554750490857, 39.893076123308084));
            haramList.add(new LatLng(21.335250657996692, 39.8931429575968));
            haramList.add(new LatLng(21.335063089988733, 39.89307538328946));
            haramList.add(new LatLng(21.334212193645968, 39.89245510533116));
            haramList.add(new LatLng(21.33346548408227, 39.89153695280837));
            haramList.add(new LatLng(21.332515588406295, 39.890548830264386));
            haramList.add(new LatLng(21.332006704921092, 39.89023496662133));
            haramList.add(new LatLng(21.331786382608094, 39.88855736412468));
            haramList.add(new LatLng(21.331038878229915, 39.887771252574225));
            haramList.add(new LatLng(21.330300400244898, 39.86782020490761));
            haramList.add(new LatLng(21.3306076745309, 39.86788844806393));
            haramList.add(new LatLng(21.330810931916158, 39.86759364289974));
            haramList.add(new LatLng(21.3307612916924, 39.866935909895005));
            haramList.add(new LatLng(21.33052384433157, 39.86666065998635));
            haramList.add(new LatLng(21.330427662289054, 39.86639311062629));
            haramList.add(new LatLng(21.33033563281976, 39.86626007519004));
            haramList.add(new LatLng(21.330044356268264, 39.8660851897236));
            haramList.add(new LatLng(21.329924837784215, 39.8654522127952));
            haramList.add(new LatLng(21.330126802996087, 39.86528986682829));
            haramList.add(new LatLng(21.329862690328277, 39.86520733375298));
            haramList.add(new LatLng(21.329740918990687, 39.86504605204645));
            haramList.add(new LatLng(21.329592364722586, 39.864943750044745));
            haramList.add(new LatLng(21.32959819076859, 39.86468951664678));
            haramList.add(new LatLng(21.329468793233758, 39.864361778186094));
            haramList.add(new LatLng(21.32903572341263, 39.86412404985873));
            haramList.add(new LatLng(21.32881954303923, 39.862714702716715));
            haramList.add(new LatLng(21.328640206732707, 39.86211745824205));
            haramList.add(new LatLng(21.328687147320583, 39.862050543013716));
            haramList.add(new LatLng(21.328731681972183, 39.861773395102915));
            haramList.add(new LatLng(21.328824063834666, 39.86153295063307));
            haramList.add(new LatLng(21.329057183438444, 39.86126538913766));
            haramList.add(new LatLng(21.329057637356144, 39.861176783385204));
            haramList.add(new LatLng(21.329199339660516, 39.86075922069282));
            haramList.add(new LatLng(21.32964574924925, 39.86084792705072));
            haramList.add(new LatLng(21.329982286209614, 39.85978583325));
            haramList.add(new LatLng(21.330726929044882, 39.859574103865086));
            haramList.add(new LatLng(21.331310349851254, 39.85959444817823));
            haramList.add(new LatLng(21.331708213035025, 39.860093751013544));
            haramList.add(new LatLng(21.333185295730413, 39.85982542931131));
            haramList.add(new LatLng(21.333563580502673, 39.85961231677377));
            haramList.add(new LatLng(21.333681951184925, 39.85957095045167));
            haramList.add(new LatLng(21.333918655360996, 39.85930765540196));
            haramList.add(new LatLng(21.333754377987923, 39.858606433055606));
            haramList.add(new LatLng(21.334414640511888, 39.858497442843735));
            haramList.add(new LatLng(21.334999996074192, 39.85838591477376));
            haramList.add(new LatLng(21.3355338284775, 39.85838902069887));
            haramList.add(new LatLng(21.335579886103037, 39.857935963887044));
            haramList.add(new LatLng(21.33582843377562, 39.857864235019235));
            haramList.add(new LatLng(21.33602570067418, 39.85773086143276));
            haramList.add(new LatLng(21.336357124264428, 39.857420556624874));
            haramList.add(new LatLng(21.336584299514197, 39.85732246000398));
            haramList.add(new LatLng(21.33701804504889, 39.85696942450753));
            haramList.add(new LatLng(21.33722159305437, 39.85697052593937));
            haramList.add(new LatLng(21.33752591117144, 39.85696582813878));
            haramList.add(new LatLng(21.337824793147767, 39.85703236081969));
            haramList.add(new LatLng(21.33842505523895, 39.85703199487667));
            haramList.add(new LatLng(21.339229571812606, 39.857245447760086));
            haramList.add(new LatLng(21.339497200288978, 39.85693648893805));
            haramList.add(new LatLng(21.339444899756646, 39.856282584265564));
            haramList.add(new LatLng(21.33956567594788, 39.855823293426255));
            haramList.add(new LatLng(21.339846603963604, 39.855316164025176));
            haramList.add(new LatLng(21.3401138187036, 39.85521673196423));
            haramList.add(new LatLng(21.340969498534225, 39.854572907244595));
            haramList.add(new LatLng(21.34145436428293, 39.854560466717246));
            haramList.add(new LatLng(21.34200890025978, 39.85377785740314));
            haramList.add(new LatLng(21.341834545565927, 39.852954167851166));
            haramList.add(new LatLng(21.34165979136273, 39.85192961658085));
            haramList.add(new LatLng(21.34241126016509, 39.851863366141124));
            haramList.add(new LatLng(21.342535508937317, 39.851393789835704));
            haramList.add(new LatLng(21.3425787825676, 39.851342443816954));
            haramList.add(new LatLng(21.342749516661648, 39.85089972725509));
            haramList.add(new LatLng(21.342775243601924, 39.85052978323866));
            haramList.add(new LatLng(21.342724726595517, 39.85033671222687));
            haramList.add(new LatLng(21.342807455974032, 39.850055308489814));
            haramList.add(new LatLng(21.3427996014903, 39.84996616226999));
            haramList.add(new LatLng(21.342898484688607, 39.84970481593111));
            haramList.add(new LatLng(21.343292035452784, 39.849345557765275));
            haramList.add(new LatLng(21.343625761257165, 39.848686610510775));
            haramList.add(new LatLng(21.343746409005877, 39.84778351369755));
            haramList.add(new LatLng(21.343440888136, 39.84722583324784));
            haramList.add(new LatLng(21.34326031640557, 39.84689805391672));
            haramList.add(new LatLng(21.3433832471567, 39.8462216180851));
            haramList.add(new LatLng(21.34214698425186, 39.844420000620595));
            haramList.add(new LatLng(21.341735083711967, 39.84445967367276));
            haramList.add(new LatLng(21.341381901644883, 39.844553595524125));
            haramList.add(new LatLng(21.34115141557008, 39.84455324583968));
            haramList.add(new LatLng(21.340910595885706, 39.84436913957433));
            haramList.add(new LatLng(21.340816530785784, 39.84426107199593));
            haramList.add(new LatLng(21.340341045489925, 39.843938780537435));
            haramList.add(new LatLng(21.34012960527937, 39.84392598538747));
            haramList.add(new LatLng(21.339212335968824, 39.84363743494825));
            haramList.add(new LatLng(21.33825818446274, 39.8441238672559));
            haramList.add(new LatLng(21.33733222448109, 39.84428924843449));
            haramList.add(new LatLng(21.33695415340475, 39.84433778953161));
            haramList.add(new LatLng(21.33649257488458, 39.84334704454249));
            haramList.add(new LatLng(21.336069964283595, 39.84251244113573));
            haramList.add(new LatLng(21.335786157848304, 39.842176604062935));
            haramList.add(new LatLng(21.335561428395852, 39.84193424440276));
            haramList.add(new LatLng(21.335245635614026, 39.841795415733365));
            haramList.add(new LatLng(21.334869617726252, 39.84148960850407));
            haramList.add(new LatLng(21.33443825056919, 39.841318491961104));
            haramList.add(new LatLng(21.334148637707667, 39.84111337687948));
            haramList.add(new LatLng(21.333787206385786, 39.84114599007206));
            haramList.add(new LatLng(21.33331372432307, 39.84106763944633));
            haramList.add(new LatLng(21.332634154622863, 39.84093582034023));
            haramList.add(new LatLng(21.33177538541148, 39.841052027627214));
            haramList.add(new LatLng(21.331487861539845, 39.8409892592587));
            haramList.add(new LatLng(21.33102747044146, 39.84082202430884));
            haramList.add(new LatLng(21.33062031300287, 39.84074612850392));
            haramList.add(new LatLng(21.330177136990198, 39.841023062664604));
            haramList.add(new LatLng(21.32972857766365, 39.840912689291756));
            haramList.add(new LatLng(21.32908865834037, 39.84087752172732));
            haramList.add(new LatLng(21.32724887285091, 39.840710839110436));
            haramList.add(new LatLng(21.326650802890843, 39.840560095714245));
            haramList.add(new LatLng(21.326432721613468, 39.84073935425102));
            haramList.add(new LatLng(21.326216897799974, 39.84034094371212));
            haramList.add(new LatLng(21.325620088852947, 39.83981129588749));
            haramList.add(new LatLng(21.325240242322025, 39.83974566471345));
            haramList.add(new LatLng(21.323427314714852, 39.83932045189954));
            haramList.add(new LatLng(21.322722614152333, 39.839266903458466));
            haramList.add(new LatLng(21.321208439887727, 39.83920861948696));
            haramList.add(new LatLng(21.3205482392274, 39.838836660448386));
            haramList.add(new LatLng(21.319010570945256, 39.838599886601074));
            haramList.add(new LatLng(21.318603580196584, 39.83698005418604));
            haramList.add(new LatLng(21.31726375462696, 39.83616006989932));
            haramList.add(new LatLng(21.316996410636534, 39.835947303254564));
            haramList.add(new LatLng(21.31660086835217, 39.83589520126524));
            haramList.add(new LatLng(21.316184756330593, 39.83512625656336));
            haramList.add(new LatLng(21.31607485349005, 39.834744347992896));
            haramList.add(new LatLng(21.31631106356345, 39.8342322080504));
            haramList.add(new LatLng(21.316515533930666, 39.83322755751295));
            haramList.add(new LatLng(21.316978174069224, 39.83230011103098));
            haramList.add(new LatLng(21.31738078147442, 39.83170999689829));
            haramList.add(new LatLng(21.317507586032434, 39.83151863858884));
            haramList.add(new LatLng(21.3176670356756, 39.830314321048284));
            haramList.add(new LatLng(21.317649983807296, 39.83001523196656));
            haramList.add(new LatLng(21.31794797575608, 39.82960490359457));
            haramList.add(new LatLng(21.31790219443618, 39.82905035352504));
            haramList.add(new LatLng(21.317713392748097, 39.828643379596315));
            haramList.add(new LatLng(21.317517280429307, 39.82832642169103));
            haramList.add(new LatLng(21.317863614080643, 39.825876443922226));
            haramList.add(new LatLng(21.318264187501487, 39.82449739056323));
            haramList.add(new LatLng(21.31835982479834, 39.82411757378631));
            haramList.add(new LatLng(21.318415813502924, 39.82378244214443));
            haramList.add(new LatLng(21.318622937298546, 39.82354340964155));
            haramList.add(new LatLng(21.31814294055761, 39.82239539787674));
            haramList.add(new LatLng(21.317443077278945, 39.819756776978636));
            haramList.add(new LatLng(21.316015548852114, 39.81730170095077));
            haramList.add(new LatLng(21.321079375966953, 39.79404795925072));
            haramList.add(new LatLng(21.3237227174352, 39.79140989722251));
            haramList.add(new LatLng(21.32393917006373, 39.79000947076747));
            haramList.add(new LatLng(21.32384069868323, 39.78973536631003));
            haramList.add(new LatLng(21.32383375727476, 39.78935364186812));
            haramList.add(new LatLng(21.324142678670672, 39.78836306012359));
            haramList.add(new LatLng(21.325065954721193, 39.787052896851556));
            haramList.add(new LatLng(21.32596448625424, 39.786611337713936));
            haramList.add(new LatLng(21.328073870626504, 39.782703483767854));
            haramList.add(new LatLng(21.328351932294268, 39.78228815423254));
            haramList.add(new LatLng(21.328836735134345, 39.781241827596986));
            haramList.add(new LatLng(21.328114574195745, 39.78021349473887));
            haramList.add(new LatLng(21.328592513686644, 39.778068415689525));
            haramList.add(new LatLng(21.32838986045153, 39.77636602301739));
            haramList.add(new LatLng(21.32646193511152, 39.77688402649286));
            haramList.add(new LatLng(21.326021380090687, 39.77680665124589));
            haramList.add(new LatLng(21.32461556446786, 39.77722256643521));
            haramList.add(new LatLng(21.3239273868994, 39.77608866727085));
            haramList.add(new LatLng(21.322415506563424, 39.77503202857146));
            haramList.add(new LatLng(21.321176927593815, 39.77267826976871));
            haramList.add(new LatLng(21.321303790709187, 39.77261934353056));
            haramList.add(new LatLng(21.321406045170516, 39.77255961444288));
            haramList.add(new LatLng(21.32158744702194, 39.77211276974794));
            haramList.add(new LatLng(21.329412169231457, 39.77063663923772));
            haramList.add(new LatLng(21.324526457323653, 39.7679659395164));
            haramList.add(new LatLng(21.324314746838372, 39.7675734489216));
            haramList.add(new LatLng(21.324036804123992, 39.7658619433307));
            haramList.add(new LatLng(21.33271674976393, 39.75448540622931));
            haramList.add(new LatLng(21.332720301163835, 39.75205927795368));
            haramList.add(new LatLng(21.331124740653703, 39.74839845353874));
            haramList.add(new LatLng(21.336129567210204, 39.74283303952829));
            haramList.add(new LatLng(21.334477450845956, 39.7379976056728));
            haramList.add(new LatLng(21.33397637644151, 39.73733754749598));
            haramList.add(new LatLng(21.33350423641377, 39.73661755775384));
            haramList.add(new LatLng(21.33228354709993, 39.73434432868742));
            haramList.add(new LatLng(21.330686027304004, 39.732893627310794));
            haramList.add(new LatLng(21.33092119706671, 39.73212714618576));
            haramList.add(new LatLng(21.331050837453077, 39.73200684824414));
            haramList.add(new LatLng(21.330889706505765, 39.73043572628276));
            haramList.add(new LatLng(21.330214500005166, 39.730281565739205));
            haramList.add(new LatLng(21.330143372121398, 39.7302451652892));
            haramList.add(new LatLng(21.329823070626468, 39.729895361949765));
            haramList.add(new LatLng(21.32943962357537, 39.72893758362236));
            haramList.add(new LatLng(21.32830459594264, 39.728706722817755));
            haramList.add(new LatLng(21.327506203203004, 39.72855834952949));
            haramList.add(new LatLng(21.32709472343771, 39.72863315421432));
            haramList.add(new LatLng(21.326158546088962, 39.72760653220937));
            haramList.add(new LatLng(21.32549012480317, 39.727091040767114));
            haramList.add(new LatLng(21.325035599789356, 39.72625057129848));
            haramList.add(new LatLng(21.325058921281876, 39.725602251903425));
            haramList.add(new LatLng(21.32526132976434, 39.72448741736083));
            haramList.add(new LatLng(21.325201887185145, 39.72406440000097));
            haramList.add(new LatLng(21.323898603140353, 39.722872467089225));
            haramList.add(new LatLng(21.32294758521633, 39.721930692855885));
            haramList.add(new LatLng(21.32324447049612, 39.72180043348042));
            haramList.add(new LatLng(21.322940816839473, 39.72025963580237));
            haramList.add(new LatLng(21.32260656308612, 39.71858701049635));
            haramList.add(new LatLng(21.32185426250571, 39.7194281896564));
            haramList.add(new LatLng(21.320595092591628, 39.71982450877436));
            haramList.add(new LatLng(21.31947683611642, 39.72016579782571));
            haramList.add(new LatLng(21.318710618451494, 39.72020602564216));
            haramList.add(new LatLng(21.31792150526857, 39.71923739823156));
            haramList.add(new LatLng(21.316135104893164, 39.719417109501926));
            haramList.add(new LatLng(21.315653637188603, 39.71950212681677));
            haramList.add(new LatLng(21.314991728494594, 39.71912787388378));
            haramList.add(new LatLng(21.314646298581568, 39.71858588119518));
            haramList.add(new LatLng(21.313659276236972, 39.716988550236614));
            haramList.add(new LatLng(21.31295496672752, 39.70842836340733));
            haramList.add(new LatLng(21.3215268004895, 39.666370207059494));
            haramList.add(new LatLng(21.323299889192644, 39.6653912152639));
            haramList.add(new LatLng(21.329867765506748, 39.66175086775303));
            haramList.add(new LatLng(21.330187672777843, 39.66130121490813));
            haramList.add(new LatLng(21.33106342884544, 39.659618381192935));
            haramList.add(new LatLng(21.33170617315819, 39.65941124006041));
            haramList.add(new LatLng(21.332006132699217, 39.65883294643412));
            haramList.add(new LatLng(21.332006370800908, 39.65877219283391));
            haramList.add(new LatLng(21.332179837828342, 39.658772967243046));
            haramList.add(new LatLng(21.334156808635534, 39.65903502688815));
            haramList.add(new LatLng(21.33837463813339, 39.64776623780182));
            haramList.add(new LatLng(21.34270162401319, 39.64635286068827));
            haramList.add(new LatLng(21.346447803909246, 39.642191637793246));
            haramList.add(new LatLng(21.348751744146337, 39.64000145187003));
            haramList.add(new LatLng(21.350724632032083, 39.636230263771736));
            haramList.add(new LatLng(21.35982345773411, 39.633699948514256));
            haramList.add(new LatLng(21.363099915972704, 39.63459386504482));
            haramList.add(new LatLng(21.36360756375606, 39.634504616256514));
            haramList.add(new LatLng(21.367278000225284, 39.63425277189943));
            haramList.add(new LatLng(21.368139861084824, 39.63199406924568));
            haramList.add(new LatLng(21.370103272066924, 39.63078484528771));
            haramList.add(new LatLng(21.372989134177065, 39.6312015342243));
            haramList.add(new LatLng(21.374847728894817, 39.631336059546776));
            haramList.add(new LatLng(21.38531266122074, 39.62985863895997));
            haramList.add(new LatLng(21.386919938626228, 39.63024770315968));
            haramList.add(new LatLng(21.39813642023544, 39.634504122182314));
            haramList.add(new LatLng(21.398813481759664, 39.635012278391784));
            haramList.add(new LatLng(21.399261150470593, 39.63510981938025));
            haramList.add(new LatLng(21.401250952527096, 39.638346780309156));
            haramList.add(new LatLng(21.403361337858637, 39.639314259004415));
            haramList.add(new LatLng(21.404527814350654, 39.64113195572583));
            haramList.add(new LatLng(21.40489093429189, 39.64101320924903));
            haramList.add(new LatLng(21.40505562459029, 39.6411371422266));
            haramList.add(new LatLng(21.41019824194109, 39.644145174609356));
            haramList.add(new LatLng(21.41049637055397, 39.644365988181605));
            haramList.add(new LatLng(21.430235453913607, 39.64692302800593));
            haramList.add(new LatLng(21.430289473340977, 39.64696872069814));
            haramList.add(new LatLng(21.4305863377035, 39.647234320897304));
            haramList.add(new LatLng(21.430637894602647, 39.64730982077471));
            haramList.add(new LatLng(21.430397610642284, 39.6547703311024));
            haramList.add(new LatLng(21.427225420040532, 39.66615961939695));
            haramList.add(new LatLng(21.427093528200317, 39.66715477280107));
            haramList.add(new LatLng(21.42683343876574, 39.66860786837587));
            haramList.add(new LatLng(21.426729743704264, 39.67358457511753));
            haramList.add(new LatLng(21.427547220973448, 39.67408888431534));
            haramList.add(new LatLng(21.42801808577598, 39.67476290908134));
            haramList.add(new LatLng(21.428120139550565, 39.67525202339526));
            haramList.add(new LatLng(21.42840714387053, 39.6769481155013));
            haramList.add(new LatLng(21.42769715989095, 39.67789862046414));
            haramList.add(new LatLng(21.427440865843984, 39.67829867659159));
            haramList.add(new LatLng(21.42697519020305, 39.679145425709116));
            haramList.add(new LatLng(21.426465805752958, 39.680466723252536));
            haramList.add(new LatLng(21.426660339876285, 39.68145070005449));
            haramList.add(new LatLng(21.4265882622826, 39.68180668845209));
            haramList.add(new LatLng(21.42718609959156, 39.68311651536926));
            haramList.add(new LatLng(21.42662490416939, 39.68400103120381));
            haramList.add(new LatLng(21.426664781622982, 39.68460807333844));
            haramList.add(new LatLng(21.426646872759797, 39.685036833770944));
            haramList.add(new LatLng(21.42663792389499, 39.68514484512444));
            haramList.add(new LatLng(21.42663831529991, 39.685339359315414));
            haramList.add(new LatLng(21.426499189038893, 39.68590391315611));
            haramList.add(new LatLng(21.426203826835305, 39.68624211309403));
            haramList.add(new LatLng(21.426024286925866, 39.686430258607054));
            haramList.add(new LatLng(21.425405462483297, 39.687199881839355));
            haramList.add(new LatLng(21.425415339080704, 39.68807739471001));
            haramList.add(new LatLng(21.425400971187802, 39.688293782892295));
            haramList.add(new LatLng(21.425405772189666, 39.6892133552606));
            haramList.add(new LatLng(21.425973703218318, 39.688926073914345));
            haramList.add(new LatLng(21.42634220131416, 39.68904132846323));
            haramList.add(new LatLng(21.426830873623665, 39.69025539412923));
            haramList.add(new LatLng(21.426819766834342, 39.6911001425953));
            haramList.add(new LatLng(21.42685346124624, 39.69141332647814));
            haramList.add(new LatLng(21.42697126777206, 39.692287528722716));
            haramList.add(new LatLng(21.427224589906277, 39.69352325206076));
            haramList.add(new LatLng(21.427692222132254, 39.693843368215376));
            haramList.add(new LatLng(21.42770859003544, 39.6947969510961));
            haramList.add(new LatLng(21.427598824596622, 39.69638575085438));
            haramList.add(new LatLng(21.42817061654124, 39.697387991818694));
            haramList.add(new LatLng(21.428891613259356, 39.69694132271769));
            haramList.add(new LatLng(21.43016115774938, 39.69707096017138));
            haramList.add(new LatLng(21.430347169815658, 39.69804698783198));
            haramList.add(new LatLng(21.430235800287083, 39.698646022622434));
            haramList.add(new LatLng(21.432096522885644, 39.698552508879054));
            haramList.add(new LatLng(21.432811847244345, 39.69866771800467));
            haramList.add(new LatLng(21.43303114146981, 39.69868922453211));
            haramList.add(new LatLng(21.433464560324158, 39.69862199862643));
            haramList.add(new LatLng(21.434114054466846, 39.6986095876108));
            haramList.add(new LatLng(21.434510919267094, 39.69909345401637));
            haramList.add(new LatLng(21.43487035628189, 39.6991217767882));
            haramList.add(new LatLng(21.43552649106261, 39.69913916422674));
            haramList.add(new LatLng(21.43609168383312, 39.69900370767746));
            haramList.add(new LatLng(21.43629586897582, 39.699119184179736));
            haramList.add(new LatLng(21.436590433186783, 39.69956434117118));
            haramList.add(new LatLng(21.43677200381525, 39.69953414681228));
            haramList.add(new LatLng(21.437464587730087, 39.699745077647904));
            haramList.add(new LatLng(21.438509113416636, 39.70114795874039));
            haramList.add(new LatLng(21.438934597868876, 39.7010166130756));
            haramList.add(new LatLng(21.439495303818198, 39.70144043259948));
            haramList.add(new LatLng(21.44003164094435, 39.70116744709926));
            haramList.add(new LatLng(21.441110626647262, 39.70098270952791));
            haramList.add(new LatLng(21.44164278871678, 39.70183280460657));
            haramList.add(new LatLng(21.442176472037623, 39.7022469629823));
            haramList.add(new LatLng(21.442302743167655, 39.70305718809114));
            haramList.add(new LatLng(21.442212904430445, 39.70342983322349));
            haramList.add(new LatLng(21.442929527448968, 39.70408141625799));
            haramList.add(new LatLng(21.443380639359177, 39.7044351173464));
            haramList.add(new LatLng(21.444319174474938, 39.70446130099416));
            haramList.add(new LatLng(21.444599329517498, 39.70442826893381));
            haramList.add(new LatLng(21.44463852409341, 39.70454388440357));
            haramList.add(new LatLng(21.444471764093418, 39.705049171913046));
            haramList.add(new LatLng(21.44445504317968, 39.705536871259476));
            haramList.add(new LatLng(21.444334460744955, 39.70588389355773));
            haramList.add(new LatLng(21.444216917978096, 39.70637175440302));
            haramList.add(new LatLng(21.444825712894197, 39.70687527428952));
            haramList.add(new LatLng(21.444906549080898, 39.70701638180548));
            haramList.add(new LatLng(21.445440748430524, 39.70717989709751));
            haramList.add(new LatLng(21.44584951759334, 39.706721854246084));
            haramList.add(new LatLng(21.446392087190105, 39.7065170420312));
            haramList.add(new LatLng(21.447023005622544, 39.70653356236502));
            haramList.add(new LatLng(21.447510458490505, 39.706247944390014));
            haramList.add(new LatLng(21.447764193389002, 39.706171079918256));
            haramList.add(new LatLng(21.44902543876904, 39.70614085895258));
            haramList.add(new LatLng(21.449759002403965, 39.70634667179161));
            haramList.add(new LatLng(21.44972690157412, 39.707528086837335));
            haramList.add(new LatLng(21.449784912547294, 39.707813668459856));
            haramList.add(new LatLng(21.44957841676304, 39.70808503087539));
            haramList.add(new LatLng(21.44964546741259, 39.708852709679185));
            haramList.add(new LatLng(21.449871535757776, 39.708960955241125));
            haramList.add(new LatLng(21.449573981689404, 39.70979336437736));
            haramList.add(new LatLng(21.449347609135394, 39.71071477018088));
            haramList.add(new LatLng(21.449058195258193, 39.7113762095251));
            haramList.add(new LatLng(21.448188399679918, 39.712133244926));
            haramList.add(new LatLng(21.447870779154464, 39.71269507232716));
            haramList.add(new LatLng(21.447818006856558, 39.7127697462682));
            haramList.add(new LatLng(21.447821452013038, 39.71388045729846));
            haramList.add(new LatLng(21.447875560310816, 39.714102034618676));
            haramList.add(new LatLng(21.44822537699806, 39.71472758609982));
            haramList.add(new LatLng(21.448327424351678, 39.7152139884825));
            haramList.add(new LatLng(21.448875571719036, 39.71494675807802));
            haramList.add(new LatLng(21.449261423816033, 39.71479419269262));
            haramList.add(new LatLng(21.45006937803277, 39.71458940505984));
            haramList.add(new LatLng(21.45019211728205, 39.71459280657338));
            haramList.add(new LatLng(21.450292202431235, 39.71456376897524));
            haramList.add(new LatLng(21.45054808698088, 39.714462877708556));
            haramList.add(new LatLng(21.451126346235405, 39.714515308017496));
            haramList.add(new LatLng(21.451560109549767, 39.71456948799906));
            haramList.add(new LatLng(21.452795993290998, 39.71477973673306));
            haramList.add(new LatLng(21.45328298883921, 39.71450977192924));
            haramList.add(new LatLng(21.453629534676153, 39.714511810766055));
            haramList.add(new LatLng(21.45431219450314, 39.714866051421865));
            haramList.add(new LatLng(21.454763316737086, 39.71586075855016));
            haramList.add(new LatLng(21.454788428853554, 39.71666943704007));
            haramList.add(new LatLng(21.45482716280352, 39.71730876468129));
            haramList.add(new LatLng(21.454870719329914, 39.71782372889433));
            haramList.add(new LatLng(21.454823451717232, 39.718285668117744));
            haramList.add(new LatLng(21.45473513604648, 39.71859546131423));
            haramList.add(new LatLng(21.45478771191811, 39.718972412887254));
            haramList.add(new LatLng(21.455327970414757, 39.719255816758675));
            haramList.add(new LatLng(21.45592217224749, 39.719709391809275));
            haramList.add(new LatLng(21.456403076743005, 39.719877207125364));
            haramList.add(new LatLng(21.455847669850098, 39.72011109521663));
            haramList.add(new LatLng(21.455732534429014, 39.72024686281781));
            haramList.add(new LatLng(21.455585425135048, 39.720550947714834));
            haramList.add(new LatLng(21.455562823593294, 39.720875328268185));
            haramList.add(new LatLng(21.45562945321165, 39.721276133783086));
            haramList.add(new LatLng(21.455434197512616, 39.72194462273401));
            haramList.add(new LatLng(21.455736709651163, 39.72228225289201));
            haramList.add(new LatLng(21.45585082390905, 39.72246523075683));
            haramList.add(new LatLng(21.45627415645339, 39.72298738422311));
            haramList.add(new LatLng(21.45573755602739, 39.72415966703089));
            haramList.add(new LatLng(21.455715612762997, 39.72540270698389));
            haramList.add(new LatLng(21.45606906099495, 39.72566374770656));
            haramList.add(new LatLng(21.456194908451316, 39.72632969618537));
            haramList.add(new LatLng(21.456565209903935, 39.72669126685585));
            haramList.add(new LatLng(21.456579893068188, 39.72694289436855));
            haramList.add(new LatLng(21.45634687415634, 39.72781523332671));
            haramList.add(new LatLng(21.45619490053045, 39.72819551599106));
            haramList.add(new LatLng(21.455950128303897, 39.729347927091254));
            haramList.add(new LatLng(21.456513428162996, 39.73016066802914));
            haramList.add(new LatLng(21.456552659567524, 39.730228895562476));
            haramList.add(new LatLng(21.45754582037288, 39.73066312351692));
            haramList.add(new LatLng(21.457894907934346, 39.73097876255113));
            haramList.add(new LatLng(21.458096862428707, 39.73147773201024));
            haramList.add(new LatLng(21.457893933859353, 39.73176165768099));
            haramList.add(new LatLng(21.45807376957873, 39.732030776039956));
            haramList.add(new LatLng(21.457958129657623, 39.732481700054564));
            haramList.add(new LatLng(21.457833516445472, 39.7326584526622));
            haramList.add(new LatLng(21.457509940110832, 39.73305462242612));
            haramList.add(new LatLng(21.457324292801985, 39.733236568924106));
            haramList.add(new LatLng(21.4567087517918, 39.73386508635145));
            haramList.add(new LatLng(21.456709869255096, 39.73395553098742));
            haramList.add(new LatLng(21.456635002424914, 39.73417950251942));
            haramList.add(new LatLng(21.456542206136216, 39.73417496608243));
            haramList.add(new LatLng(21.456584500338362, 39.73458034987845));
            haramList.add(new LatLng(21.456625527897092, 39.734647320396206));
            haramList.add(new LatLng(21.456620185965512, 39.734857725974294));
            haramList.add(new LatLng(21.456461496942545, 39.73504522519936));
            haramList.add(new LatLng(21.456424706333365, 39.735254718099185));
            haramList.add(new LatLng(21.456455505100628, 39.73563315924999));
            haramList.add(new LatLng(21.456313703041776, 39.735774363197955));
            haramList.add(new LatLng(21.455832457597197, 39.736261867306425));
            haramList.add(new LatLng(21.455484646556183, 39.73672536598121));
            haramList.add(new LatLng(21.455306226395724, 39.73705936827426));
            haramList.add(new LatLng(21.455128545889227, 39.737408661520256));
            haramList.add(new LatLng(21.454570387671037, 39.73766015594602));
            haramList.add(new LatLng(21.454298621493844, 39.73856001465924));
            haramList.add(new LatLng(21.45419597616484, 39.73879095952684));
            haramList.add(new LatLng(21.45397829323702, 39.739137997461675));
            haramList.add(new LatLng(21.4537398542877, 39.739337650997406));
            haramList.add(new LatLng(21.453894696527367, 39.7397362882896));
            haramList.add(new LatLng(21.454068974403594, 39.739746848234304));
            haramList.add(new LatLng(21.454937451840348, 39.73967540509579));
            haramList.add(new LatLng(21.45506750287076, 39.73965769829522));
            haramList.add(new LatLng(21.455426941507177, 39.73984907169733));
            haramList.add(new LatLng(21.45558341283431, 39.73994752707941));
            haramList.add(new LatLng(21.45563854825419, 39.73998043235711));
            haramList.add(new LatLng(21.45572267150866, 39.73999978536202));
            haramList.add(new LatLng(21.455920835843703, 39.73994008845965));
            haramList.add(new LatLng(21.456263408774564, 39.739921162161856));
            haramList.add(new LatLng(21.456763693537287, 39.740016796278496));
            haramList.add(new LatLng(21.45712329643504, 39.73992560972214));
            haramList.add(new LatLng(21.457361500376994, 39.73989326759233));
            haramList.add(new LatLng(21.457755308801698, 39.74017819756388));
            haramList.add(new LatLng(21.458141980577775, 39.74019314690911));
            haramList.add(new LatLng(21.458201553732813, 39.74026137240459));
            haramList.add(new LatLng(21.458344079007926, 39.740767389540785));
            haramList.add(new LatLng(21.458610403608787, 39.740609668557845));
            haramList.add(new LatLng(21.458807256028376, 39.74053267954921));
            haramList.add(new LatLng(21.45905376249743, 39.74052939445446));
            haramList.add(new LatLng(21.459255784152322, 39.74047084960011));
            haramList.add(new LatLng(21.459494845430083, 39.74045016136163));
            haramList.add(new LatLng(21.45969163804859, 39.74050077139018));
            haramList.add(new LatLng(21.45995718034626, 39.740707696040836));
            haramList.add(new LatLng(21.460377329435715, 39.74072146807293));
            haramList.add(new LatLng(21.460955503387513, 39.74099558109474));
            haramList.add(new LatLng(21.46106066202647, 39.74105279394918));
            haramList.add(new LatLng(21.461130529781133, 39.741053497502));
            haramList.add(new LatLng(21.46140939221271, 39.74125647475433));
            haramList.add(new LatLng(21.46140401809546, 39.74166583946456));
            haramList.add(new LatLng(21.461386007349642, 39.74207292805584));
            haramList.add(new LatLng(21.461391947830485, 39.74219058199182));
            haramList.add(new LatLng(21.461568267290595, 39.74269066132907));
            haramList.add(new LatLng(21.46156611941983, 39.743174278030246));
            haramList.add(new LatLng(21.46156874031226, 39.74347072405725));
            haramList.add(new LatLng(21.461547046518575, 39.74370017150433));
            haramList.add(new LatLng(21.46162783118636, 39.74419766500375));
            haramList.add(new LatLng(21.461823023105442, 39.744494199343926));
            haramList.add(new LatLng(21.461967801356348, 39.744751998254095));
            haramList.add(new LatLng(21.462502618742153, 39.74563431184415));
            haramList.add(new LatLng(21.462697487357143, 39.745753736781445));
            haramList.add(new LatLng(21.462855920314144, 39.74593211195298));
            haramList.add(new LatLng(21.463126576425694, 39.746552868584686));
            haramList.add(new LatLng(21.46333837547991, 39.74652668487821));
            haramList.add(new LatLng(21.463546491347646, 39.74653405502679));
            haramList.add(new LatLng(21.46393214860107, 39.74674786416057));
            haramList.add(new LatLng(21.464132699142315, 39.74682134379304));
            haramList.add(new LatLng(21.464280159649114, 39.74712767419528));
            haramList.add(new LatLng(21.464589279900256, 39.74665219222589));
            haramList.add(new LatLng(21.464897918122755, 39.74630166757029));
            haramList.add(new LatLng(21.464970227962265, 39.74616787887873));
            haramList.add(new LatLng(21.465218738707467, 39.746207570984105));
            haramList.add(new LatLng(21.465522970398904, 39.74627861261365));
            haramList.add(new LatLng(21.465790204487746, 39.74616134814505));
            haramList.add(new LatLng(21.465901872696293, 39.746065997762344));
            haramList.add(new LatLng(21.465941154388243, 39.74583846631524));
            haramList.add(new LatLng(21.466199405092393, 39.7457035735529));
            haramList.add(new LatLng(21.46643904099008, 39.74556540250016));
            haramList.add(new LatLng(21.466721342382, 39.74513127617854));
            haramList.add(new LatLng(21.46682150526508, 39.74502885395785));
            haramList.add(new LatLng(21.466993736688057, 39.74471084958373));
            haramList.add(new LatLng(21.467160065075596, 39.744062960052936));
            haramList.add(new LatLng(21.467283194289763, 39.744091899566946));
            haramList.add(new LatLng(21.467431826188427, 39.74417021085602));
            haramList.add(new LatLng(21.467713980501905, 39.74418267280408));
            haramList.add(new LatLng(21.468063055216547, 39.74438710118409));
            haramList.add(new LatLng(21.46814595019449, 39.744580118896536));
            haramList.add(new LatLng(21.4682577502221, 39.74462502058003));
            haramList.add(new LatLng(21.468517331867552, 39.7446840758669));
            haramList.add(new LatLng(21.468668641309968, 39.744733573996704));
            haramList.add(new LatLng(21.468989118520057, 39.74499996350775));
            haramList.add(new LatLng(21.46933650108592, 39.74499466458799));
            haramList.add(new LatLng(21.469824640395764, 39.74472208191899));
            haramList.add(new LatLng(21.46983860833585, 39.74458969121104));
            haramList.add(new LatLng(21.46989322681228, 39.7444831791495));
            haramList.add(new LatLng(21.46986676632107, 39.74435430377569));
            haramList.add(new LatLng(21.469875323636142, 39.74420678317239));
            haramList.add(new LatLng(21.469884880173147, 39.744112634926886));
            haramList.add(new LatLng(21.46984803601204, 39.74397440342695));
            haramList.add(new LatLng(21.46989440504541, 39.743747548864185));
            haramList.add(new LatLng(21.46985932342184, 39.74321846485725));
            haramList.add(new LatLng(21.470186117542703, 39.74290441770954));
            haramList.add(new LatLng(21.470321697935393, 39.74242611439668));
            haramList.add(new LatLng(21.470473757133277, 39.74226149497068));
            haramList.add(new LatLng(21.47058655252029, 39.742184670290655));
            haramList.add(new LatLng(21.47065222773874, 39.741793303380426));
            haramList.add(new LatLng(21.47082028113249, 39.74154516528046));
            haramList.add(new LatLng(21.470901234608537, 39.7410951945597));
            haramList.add(new LatLng(21.4708457280916, 39.74079277136577));
            haramList.add(new LatLng(21.47105096063021, 39.74084698860407));
            haramList.add(new LatLng(21.471249231280005, 39.740877305265606));
            haramList.add(new LatLng(21.47159522244159, 39.7410439065993));
            haramList.add(new LatLng(21.471957771228194, 39.74119926680309));
            haramList.add(new LatLng(21.47220569807067, 39.74131386527942));
            haramList.add(new LatLng(21.472273711992333, 39.74137974116676));
            haramList.add(new LatLng(21.47233823496632, 39.741418711678286));
            haramList.add(new LatLng(21.472338310735292, 39.741418739087536));
            haramList.add(new LatLng(21.472409232723123, 39.74146060096448));
            haramList.add(new LatLng(21.47244591721004, 39.74148168723547));
            haramList.add(new LatLng(21.472655124190585, 39.74155027211799));
            haramList.add(new LatLng(21.472812640695818, 39.74155508857264));
            haramList.add(new LatLng(21.47309404488749, 39.7416171360441));
            haramList.add(new LatLng(21.473231402082114, 39.74146600342516));
            haramList.add(new LatLng(21.473609926364258, 39.7414795424205));
            haramList.add(new LatLng(21.47376568262612, 39.7416080771745));
            haramList.add(new LatLng(21.473812514484003, 39.74182839812449));
            haramList.add(new LatLng(21.47366037359121, 39.74189199984465));
            haramList.add(new LatLng(21.473732233633736, 39.74213205393885));
            haramList.add(new LatLng(21.474006381052995, 39.742555058608254));
            haramList.add(new LatLng(21.47408119889997, 39.74279369908388));
            haramList.add(new LatLng(21.474121316977804, 39.742928311109665));
            haramList.add(new LatLng(21.47418477955973, 39.74306390356238));
            haramList.add(new LatLng(21.47426274319162, 39.74334994314982));
            haramList.add(new LatLng(21.47446903561684, 39.74365947643568));
            haramList.add(new LatLng(21.47449499323855, 39.743844824428784));
            haramList.add(new LatLng(21.474452206415748, 39.74399832431088));
            haramList.add(new LatLng(21.474464617124998, 39.74415892764819));
            haramList.add(new LatLng(21.474313776273423, 39.7444068327979));
            haramList.add(new LatLng(21.473880959486458, 39.74541244781258));
            haramList.add(new LatLng(21.47380681513968, 39.745657477652564));
            haramList.add(new LatLng(21.473826581547442, 39.745894949022066));
            haramList.add(new LatLng(21.473783478533896, 39.74600003941459));
            haramList.add(new LatLng(21.473724365446913, 39.74614032103023));
            haramList.add(new LatLng(21.473600010704452, 39.74653867641382));
            haramList.add(new LatLng(21.47361951397849, 39.74664260200298));
            haramList.add(new LatLng(21.47358457671687, 39.74682378190923));
            haramList.add(new LatLng(21.472913292114043, 39.74700241858601));
            haramList.add(new LatLng(21.47283334666892, 39.74733649069922));
            haramList.add(new LatLng(21.472752650468898, 39.747510775059474));
            haramList.add(new LatLng(21.472524640326657, 39.747950207471284));
            haramList.add(new LatLng(21.472472965605316, 39.74817671414959));
            haramList.add(new LatLng(21.47205252261293, 39.74955354889862));
            haramList.add(new LatLng(21.47241181283082, 39.74998338943948));
            haramList.add(new LatLng(21.472604833314865, 39.75001309828396));
            haramList.add(new LatLng(21.472796741815962, 39.75024575978449));
            haramList.add(new LatLng(21.47271656221963, 39.750754118974456));
            haramList.add(new LatLng(21.472731465376636, 39.750937468078696));
            haramList.add(new LatLng(21.472704817391627, 39.75170526042366));
            haramList.add(new LatLng(21.47278350868778, 39.75191620023689));
            haramList.add(new LatLng(21.472774418943125, 39.75226470952682));
            haramList.add(new LatLng(21.47322748285832, 39.75235101324893));
            haramList.add(new LatLng(21.47321466254535, 39.75246270146045));
            haramList.add(new LatLng(21.473242368031375, 39.75266682761951));
            haramList.add(new LatLng(21.473202941818332, 39.75297470392993));
            haramList.add(new LatLng(21.47314461516363, 39.753174584904215));
            haramList.add(new LatLng(21.473184749077628, 39.753292586511435));
            haramList.add(new LatLng(21.47320807789154, 39.75331951230337));
            haramList.add(new LatLng(21.473228381778096, 39.75373197891433));
            haramList.add(new LatLng(21.47361379786878, 39.75406987258882));
            haramList.add(new LatLng(21.473752480846333, 39.75417009715311));
            haramList.add(new LatLng(21.47399784579424, 39.75411186928261));
            haramList.add(new LatLng(21.47426812501357, 39.754171296303724));
            haramList.add(new LatLng(21.47433648773822, 39.75424820935637));
            haramList.add(new LatLng(21.47449418640889, 39.754525658908385));
            haramList.add(new LatLng(21.475215577593133, 39.75460566702447));
            haramList.add(new LatLng(21.475341171604555, 39.754580235598695));
            haramList.add(new LatLng(21.475675366680466, 39.75440399447899));
            haramList.add(new LatLng(21.47579585449764, 39.75434668786401));
            haramList.add(new LatLng(21.475906619179227, 39.75429040924711));
            haramList.add(new LatLng(21.476056172439293, 39.754207982414535));
            haramList.add(new LatLng(21.476323634193633, 39.75434918975075));
            haramList.add(new LatLng(21.476291465776725, 39.75444648730286));
            haramList.add(new LatLng(21.476275900803387, 39.75473518293773));
            haramList.add(new LatLng(21.476471645609724, 39.75516749583084));
            haramList.add(new LatLng(21.476490273967777, 39.75546925874236));
            haramList.add(new LatLng(21.476545399969538, 39.75573256503233));
            haramList.add(new LatLng(21.476686445556943, 39.755929837437385));
            haramList.add(new LatLng(21.476752431177864, 39.75609668079867));
            haramList.add(new LatLng(21.47700443067513, 39.75624601016178));
            haramList.add(new LatLng(21.477140579918697, 39.756325838375794));
            haramList.add(new LatLng(21.4772981321642, 39.75639504383826));
            haramList.add(new LatLng(21.477377888578296, 39.756480649542));
            haramList.add(new LatLng(21.47748113196246, 39.75649121451551));
            haramList.add(new LatLng(21.4776381947057, 39.75703096427156));
            haramList.add(new LatLng(21.477580258931976, 39.7575223806817));
            haramList.add(new LatLng(21.477379053491198, 39.75797894078852));
            haramList.add(new LatLng(21.47699781610112, 39.7586587277192));
            haramList.add(new LatLng(21.476275887386027, 39.7586754570601));
            haramList.add(new LatLng(21.475931785897625, 39.75860291003397));
            haramList.add(new LatLng(21.475348586961292, 39.75893701728342));
            haramList.add(new LatLng(21.47507041746316, 39.759276100595905));
            haramList.add(new LatLng(21.474902672095855, 39.759500845698724));
            haramList.add(new LatLng(21.474292507157973, 39.759625132218176));
            haramList.add(new LatLng(21.474184509990348, 39.759610790831076));
            haramList.add(new LatLng(21.473844802483857, 39.76369405153837));
            haramList.add(new LatLng(21.474593484600664, 39.76420284680489));
            haramList.add(new LatLng(21.475526016140268, 39.76573493968303));
            haramList.add(new LatLng(21.476267936036585, 39.76700688949361));
            haramList.add(new LatLng(21.476468119806785, 39.767433118665394));
            haramList.add(new LatLng(21.47651051939316, 39.768281221150815));
            haramList.add(new LatLng(21.476804424503175, 39.7689981231928));
            haramList.add(new LatLng(21.477536765567773, 39.77051907594958));
            haramList.add(new LatLng(21.477945112729028, 39.77139405806212));
            haramList.add(new LatLng(21.47847145256855, 39.771986956354255));
            haramList.add(new LatLng(21.47884036862654, 39.77286058163241));
            haramList.add(new LatLng(21.479403865226324, 39.77282455837736));
            haramList.add(new LatLng(21.47981834340882, 39.77374635477585));
            haramList.add(new LatLng(21.479155192471097, 39.775263911494925));
            haramList.add(new LatLng(21.479775532351617, 39.775767034910906));
            haramList.add(new LatLng(21.480514906585118, 39.776912707545115));
            haramList.add(new LatLng(21.48061137246917, 39.777479377446376));
            haramList.add(new LatLng(21.48123745656899, 39.7779291206034));
            haramList.add(new LatLng(21.481883101359713, 39.778443939686845));
            haramList.add(new LatLng(21.48196401440779, 39.77892355789942));
            haramList.add(new LatLng(21.481560996497898, 39.7793518676286));
            haramList.add(new LatLng(21.481520638970128, 39.779518564836174));
            haramList.add(new LatLng(21.48133345138061, 39.77994980113698));
            haramList.add(new LatLng(21.48107362173264, 39.78066619762109));
            haramList.add(new LatLng(21.480846321499076, 39.78094605601259));
            haramList.add(new LatLng(21.480515099174028, 39.78117185315335));
            haramList.add(new LatLng(21.48032081781295, 39.78129991646913));
            haramList.add(new LatLng(21.480172259196486, 39.78180918617253));
            haramList.add(new LatLng(21.479550176723688, 39.78216862068385));
            haramList.add(new LatLng(21.479506964303276, 39.78250787223649));
            haramList.add(new LatLng(21.479418076884514, 39.78287651731144));
            haramList.add(new LatLng(21.479219737143968, 39.783175591415116));
            haramList.add(new LatLng(21.47807924065063, 39.784415244792484));
            haramList.add(new LatLng(21.475733176795508, 39.78696833399805));
            haramList.add(new LatLng(21.475374627881042, 39.78724388118724));
            haramList.add(new LatLng(21.474971818843773, 39.79012705911513));
            haramList.add(new LatLng(21.4740822846048, 39.79554664213572));
            haramList.add(new LatLng(21.47235028115701, 39.7955235373599));
            haramList.add(new LatLng(21.472260729948204, 39.79565462389702));
            haramList.add(new LatLng(21.47020550039064, 39.7951540399621));
            haramList.add(new LatLng(21.469311853069176, 39.79490988782313));
            haramList.add(new LatLng(21.46727794350343, 39.79392695839321));
            haramList.add(new LatLng(21.465412931342097, 39.793415797502384));
            haramList.add(new LatLng(21.463767073286583, 39.795147527244225));
            haramList.add(new LatLng(21.463167982140458, 39.797241042916376));
            haramList.add(new LatLng(21.46442863312969, 39.79790090514587));
            haramList.add(new LatLng(21.463980416162794, 39.7986292920478));
            haramList.add(new LatLng(21.46296049802685, 39.79974609555149));
            haramList.add(new LatLng(21.463434583176785, 39.80152059537102));
            haramList.add(new LatLng(21.46445637243465, 39.801654648926934));
            haramList.add(new LatLng(21.46497008122083, 39.80154250293957));
            haramList.add(new LatLng(21.465468526090888, 39.8015080427444));
            haramList.add(new LatLng(21.46684168677351, 39.80124651059245));
            haramList.add(new LatLng(21.46698706510388, 39.801318415697466));
            haramList.add(new LatLng(21.46740028809719, 39.801811436298905));
            haramList.add(new LatLng(21.46766441045353, 39.80216096380806));
            haramList.add(new LatLng(21.468889160713825, 39.805573394159765));
            haramList.add(new LatLng(21.468997846481724, 39.80602001989616));
            haramList.add(new LatLng(21.468952007415705, 39.80618755451567));
            haramList.add(new LatLng(21.46897280762505, 39.806669023360975));
            haramList.add(new LatLng(21.469500397486154, 39.80865910699077));
            haramList.add(new LatLng(21.469583898625615, 39.809639754720536));
            haramList.add(new LatLng(21.469704570727643, 39.81101712922326));
            haramList.add(new LatLng(21.46992298256194, 39.81187178344842));
            haramList.add(new LatLng(21.471275457886605, 39.81283161830929));
            haramList.add(new LatLng(21.47128070214132, 39.81314942683867));
            haramList.add(new LatLng(21.471902759014185, 39.8136336232099));
            haramList.add(new LatLng(21.47229090008103, 39.81393039576057));
            haramList.add(new LatLng(21.47298165106504, 39.81508533450762));
            haramList.add(new LatLng(21.473838823779523, 39.81535373784552));
            haramList.add(new LatLng(21.475228673986997, 39.8174885020976));
            haramList.add(new LatLng(21.476226228673262, 39.8176916905753));
            haramList.add(new LatLng(21.476388926614884, 39.81766306889755));
            haramList.add(new LatLng(21.476644189345706, 39.81747935844819));
            haramList.add(new LatLng(21.47729491080558, 39.81759113246023));
            haramList.add(new LatLng(21.477502595238153, 39.81740151929948));
            haramList.add(new LatLng(21.479210577317815, 39.81822026718641));
            haramList.add(new LatLng(21.479448452148805, 39.81845846149123));
            haramList.add(new LatLng(21.480118961382313, 39.818596485120274));
            haramList.add(new LatLng(21.480741823696334, 39.81837140748079));
            haramList.add(new LatLng(21.48092359862716, 39.81836460192149));
            haramList.add(new LatLng(21.481167025934557, 39.81837119400748));
            haramList.add(new LatLng(21.48151637724464, 39.81836551417378));
            haramList.add(new LatLng(21.482082741197157, 39.81850271620159));
            haramList.add(new LatLng(21.48223585598704, 39.8213899848141));
            haramList.add(new LatLng(21.482599998169928, 39.82171317566172));
            haramList.add(new LatLng(21.48396250396271, 39.82373443293738));
            haramList.add(new LatLng(21.484016242452157, 39.8241393021056));
            haramList.add(new LatLng(21.48500137072538, 39.824618054876886));
            haramList.add(new LatLng(21.484834931667635, 39.82503109884414));
            haramList.add(new LatLng(21.484872361693668, 39.82564006451627));
            haramList.add(new LatLng(21.48482344432194, 39.825813499528984));
            haramList.add(new LatLng(21.484782855116876, 39.82600769330362));
            haramList.add(new LatLng(21.484759742514132, 39.82619993631037));
            haramList.add(new LatLng(21.48483720264465, 39.82645671763208));
            haramList.add(new LatLng(21.484894251818872, 39.82703780040367));
            haramList.add(new LatLng(21.484925293503768, 39.82727870577603));
            haramList.add(new LatLng(21.484599875230142, 39.82796682586728));
            haramList.add(new LatLng(21.484931884213175, 39.82853692332967));
            haramList.add(new LatLng(21.484888837449382, 39.82867112223509));
            haramList.add(new LatLng(21.484868930524804, 39.82900532279081));
            haramList.add(new LatLng(21.485278927049144, 39.82919500181215));
            haramList.add(new LatLng(21.484858428218978, 39.829351632787656));
            haramList.add(new LatLng(21.485055878983896, 39.829817651282816));
            haramList.add(new LatLng(21.48506982731903, 39.83000284900574));
            haramList.add(new LatLng(21.485088324371624, 39.83009017330536));
            haramList.add(new LatLng(21.485103026442818, 39.83029125994174));
            haramList.add(new LatLng(21.485113518383177, 39.83056230909857));
            haramList.add(new LatLng(21.48515167907757, 39.830705517745784));
            haramList.add(new LatLng(21.485241808889363, 39.830854442387626));
            haramList.add(new LatLng(21.485313072219917, 39.831000590164685));
            haramList.add(new LatLng(21.485342591896075, 39.83113528167692));
            haramList.add(new LatLng(21.485442065741978, 39.831323958815425));
            haramList.add(new LatLng(21.485469685052674, 39.831617382599546));
            haramList.add(new LatLng(21.48546328416122, 39.83173194019304));
            haramList.add(new LatLng(21.485738855313482, 39.832121356188765));
            haramList.add(new LatLng(21.48602024176696, 39.8325236700542));
            haramList.add(new LatLng(21.486063412231914, 39.83275534284794));
            haramList.add(new LatLng(21.486170640638626, 39.83303891861964));
            haramList.add(new LatLng(21.486267797598725, 39.8332158258075));
            haramList.add(new LatLng(21.48630137001333, 39.83332208897582));
            haramList.add(new LatLng(21.486621182401592, 39.83353003940074));
            haramList.add(new LatLng(21.4866501361091, 39.833636141453084));
            haramList.add(new LatLng(21.48677928914378, 39.83400741464803));
            haramList.add(new LatLng(21.486936820162907, 39.83437725942909));
            haramList.add(new LatLng(21.486908350197805, 39.834508035460765));
            haramList.add(new LatLng(21.487511088408738, 39.83484419957781));
            haramList.add(new LatLng(21.48771364042536, 39.834932926070245));
            haramList.add(new LatLng(21.488016603211456, 39.83588011541493));
            haramList.add(new LatLng(21.48806884184665, 39.83655358496426));
            haramList.add(new LatLng(21.488438285499598, 39.83660823356169));
            haramList.add(new LatLng(21.48903744567375, 39.83657422368067));
            haramList.add(new LatLng(21.49026435302539, 39.83649312366413));
            haramList.add(new LatLng(21.490705733850064, 39.83631642741559));
            haramList.add(new LatLng(21.491728153035112, 39.836881560807406));
            haramList.add(new LatLng(21.49176523618807, 39.83749559872061));
            haramList.add(new LatLng(21.49198734955248, 39.83781571785808));
            haramList.add(new LatLng(21.49203652868708, 39.83811613002558));
            haramList.add(new LatLng(21.492005111342305, 39.83844642259751));
            haramList.add(new LatLng(21.492348350223946, 39.83877330587601));
            haramList.add(new LatLng(21.492814221969667, 39.83907831970385));
            haramList.add(new LatLng(21.49293347744268, 39.83911080226619));
            haramList.add(new LatLng(21.493166019026965, 39.839188598250004));
            haramList.add(new LatLng(21.493456537976627, 39.83916135066587));
            haramList.add(new LatLng(21.49362091484545, 39.839181065073056));
            haramList.add(new LatLng(21.49366321664232, 39.83911145341728));
            haramList.add(new LatLng(21.49392805058559, 39.83926284952429));
            haramList.add(new LatLng(21.494012097887726, 39.83928960212232));
            haramList.add(new LatLng(21.49405637841365, 39.83931348262096));
            haramList.add(new LatLng(21.494212791216146, 39.8392602215745));
            haramList.add(new LatLng(21.49443791547784, 39.83931211079526));
            haramList.add(new LatLng(21.49503392298909, 39.83932763950989));
            haramList.add(new LatLng(21.49525039494529, 39.83951905533452));
            haramList.add(new LatLng(21.49536997255579, 39.83948740339275));
            haramList.add(new LatLng(21.495466529043565, 39.83946610971165));
            haramList.add(new LatLng(21.495646581837114, 39.83942029357086));
            haramList.add(new LatLng(21.49649790198875, 39.83953298286725));
            haramList.add(new LatLng(21.49663301444545, 39.83936356780365));
            haramList.add(new LatLng(21.496808588888335, 39.83913898393406));
            haramList.add(new LatLng(21.497256556606214, 39.83847532522389));
            haramList.add(new LatLng(21.497414455575935, 39.83843784949055));
            haramList.add(new LatLng(21.497981965356026, 39.83845329318918));
            haramList.add(new LatLng(21.498653163078973, 39.83856049643538));
            haramList.add(new LatLng(21.49868676318553, 39.83867561658034));
            haramList.add(new LatLng(21.498727669457637, 39.8388635758216));
            haramList.add(new LatLng(21.498555258820538, 39.84066301724809));
            haramList.add(new LatLng(21.49862052105832, 39.84147772919747));
            haramList.add(new LatLng(21.498571942807413, 39.84247686760021));
            haramList.add(new LatLng(21.498873352384003, 39.84361277430512));
            haramList.add(new LatLng(21.49904095709777, 39.844362429935124));
            haramList.add(new LatLng(21.499561041678355, 39.84527023698851));
            haramList.add(new LatLng(21.499795483446274, 39.84541567692623));
            haramList.add(new LatLng(21.4999455261583, 39.845564081683996));
            haramList.add(new LatLng(21.50009108681191, 39.84583005956289));
            haramList.add(new LatLng(21.500103329474683, 39.84601448552606));
            haramList.add(new LatLng(21.5001794431614, 39.84667013368284));
            haramList.add(new LatLng(21.500628668200825, 39.847029172451776));
            haramList.add(new LatLng(21.500877704249532, 39.84745208449607));
            haramList.add(new LatLng(21.500961767658392, 39.847753798216395));
            haramList.add(new LatLng(21.501258144130034, 39.84819389746043));
            haramList.add(new LatLng(21.50149930246046, 39.848541999774945));
            haramList.add(new LatLng(21.501026257907906, 39.850846954959884));
            haramList.add(new LatLng(21.50105150150761, 39.850960682304276));
            haramList.add(new LatLng(21.501758405987026, 39.852310370046105));
            haramList.add(new LatLng(21.50288181695423, 39.854528053681676));
            haramList.add(new LatLng(21.502881206529384, 39.85613580845536));
            haramList.add(new LatLng(21.502696030423657, 39.857184633415045));
            haramList.add(new LatLng(21.50288953894085, 39.85812735506827));
            haramList.add(new LatLng(21.501654371590206, 39.8593770230074));
            haramList.add(new LatLng(21.50102165340067, 39.85983979182102));
            haramList.add(new LatLng(21.50039955498571, 39.860960227201964));
            haramList.add(new LatLng(21.500344964821846, 39.86222128546171));
            haramList.add(new LatLng(21.50085466550531, 39.86303852757996));
            haramList.add(new LatLng(21.501448690091618, 39.863539267408974));
            haramList.add(new LatLng(21.502119578932863, 39.865642952997895));
            haramList.add(new LatLng(21.503086986645222, 39.86450355492552));
            haramList.add(new LatLng(21.50447116043978, 39.86675919755911));
            haramList.add(new LatLng(21.505191289638315, 39.867564321091216));
            haramList.add(new LatLng(21.505847029307965, 39.8685235998557));
            haramList.add(new LatLng(21.507104666239794, 39.868796000735784));
            haramList.add(new LatLng(21.50834920605301, 39.869513744741155));
            haramList.add(new LatLng(21.509319331647045, 39.87018951415396));
            haramList.add(new LatLng(21.509377782970155, 39.87010403152453));
            haramList.add(new LatLng(21.509819060651388, 39.869657650553144));
            haramList.add(new LatLng(21.510564986933502, 39.8697865184781));
            haramList.add(new LatLng(21.510879357601176, 39.869978097350966));
            haramList.add(new LatLng(21.511610080073588, 39.870210187750175));
            haramList.add(new LatLng(21.51195020145055, 39.87058478060325));
            haramList.add(new LatLng(21.512106591408017, 39.870571739916166));
            haramList.add(new LatLng(21.512753014349347, 39.870913470034786));
            haramList.add(new LatLng(21.51325360072309, 39.8709144285731));
            haramList.add(new LatLng(21.513784237671423, 39.87142099009917));
            haramList.add(new LatLng(21.514382609177833, 39.87159147570085));
            haramList.add(new LatLng(21.51449721388756, 39.87159965872529));
            haramList.add(new LatLng(21.514638511896003, 39.871890452035075));
            haramList.add(new LatLng(21.514588878986604, 39.87243313039229));
            haramList.add(new LatLng(21.51486133977894, 39.87278521241329));
            haramList.add(new LatLng(21.515117609706984, 39.873341722419255));
            haramList.add(new LatLng(21.51486526431199, 39.873839545266485));
            haramList.add(new LatLng(21.51501717011965, 39.87433096283461));
            haramList.add(new LatLng(21.51538361065078, 39.87507129423331));
            haramList.add(new LatLng(21.51550734606247, 39.875706429729604));
            haramList.add(new LatLng(21.515876195827897, 39.877975748591));
            haramList.add(new LatLng(21.517630494613837, 39.878842345168415));
            haramList.add(new LatLng(21.518611014082232, 39.878706026654456));
            haramList.add(new LatLng(21.519235640285988, 39.87966973441636));
            haramList.add(new LatLng(21.51969084957282, 39.88082738123618));
            haramList.add(new LatLng(21.519096358307333, 39.88141585657335));
            haramList.add(new LatLng(21.51823552050155, 39.88243348930479));
            haramList.add(new LatLng(21.517756654574132, 39.883055479157065));
            haramList.add(new LatLng(21.51793770488972, 39.884915790621164));
            haramList.add(new LatLng(21.51869053133969, 39.885834679885114));
            haramList.add(new LatLng(21.51896141837698, 39.886985907385224));
            haramList.add(new LatLng(21.518508303708575, 39.8871576883272));
            haramList.add(new LatLng(21.518530275868308, 39.887259869714434));
            haramList.add(new LatLng(21.518498144464964, 39.8874068793767));
            haramList.add(new LatLng(21.518402784862495, 39.8878241208219));
            haramList.add(new LatLng(21.51839341850921, 39.88818032788796));
            haramList.add(new LatLng(21.51834909390878, 39.88843643138583));
            haramList.add(new LatLng(21.518625093374556, 39.889240788443395));
            haramList.add(new LatLng(21.52099563038539, 39.89179444553236));
            haramList.add(new LatLng(21.521131390273897, 39.892628152981054));
            haramList.add(new LatLng(21.52147424087541, 39.89304419183238));
            haramList.add(new LatLng(21.52330335374447, 39.89334353103412));
            haramList.add(new LatLng(21.523946561850252, 39.893771612027955));
            haramList.add(new LatLng(21.52384997492131, 39.894556113407425));
            haramList.add(new LatLng(21.52303342341974, 39.90115096272473));
            haramList.add(new LatLng(21.523523503006658, 39.90141886401903));
            haramList.add(new LatLng(21.52463233041269, 39.90153180340808));
            haramList.add(new LatLng(21.5258975451044, 39.90245398376669));
            haramList.add(new LatLng(21.527062049928624, 39.90366367065932));
            haramList.add(new LatLng(21.528231560208383, 39.90473040272539));
            haramList.add(new LatLng(21.52803690190582, 39.906292596557115));
            haramList.add(new LatLng(21.5278360019927, 39.90678095619015));
            haramList.add(new LatLng(21.526214680280525, 39.907164697722074));
            haramList.add(new LatLng(21.526330982319198, 39.90845193840158));
            haramList.add(new LatLng(21.526782986727714, 39.90897896204445));
            haramList.add(new LatLng(21.52791597431628, 39.91012239017995));
            haramList.add(new LatLng(21.52959875333589, 39.912001698977335));
            haramList.add(new LatLng(21.531324179129204, 39.91231068266761));
            haramList.add(new LatLng(21.532951674833747, 39.913434739895195));
            haramList.add(new LatLng(21.532342357122715, 39.91580891171864));
            haramList.add(new LatLng(21.53305321130129, 39.917649538171815));
            haramList.add(new LatLng(21.531865046448843, 39.91901240307437));
            haramList.add(new LatLng(21.53133050517916, 39.921959627926725));
            haramList.add(new LatLng(21.530954423368353, 39.92252804361467));
            haramList.add(new LatLng(21.530835245453275, 39.92323774152688));
            haramList.add(new LatLng(21.53083313102306, 39.925414456935016));
            haramList.add(new LatLng(21.530186692967746, 39.92593917091416));
            haramList.add(new LatLng(21.52992709971725, 39.92639611117823));
            haramList.add(new LatLng(21.529528430689332, 39.92846367643997));
            haramList.add(new LatLng(21.529066649260123, 39.92935093161337));
            haramList.add(new LatLng(21.528780626789686, 39.92967955340076));
            haramList.add(new LatLng(21.52870547909516, 39.93019215121123));
            haramList.add(new LatLng(21.528572883966554, 39.93055023526785));
            haramList.add(new LatLng(21.52856293310536, 39.93118011098648));
            haramList.add(new LatLng(21.52867771938676, 39.93144888654112));
            haramList.add(new LatLng(21.528782677520766, 39.932532601854795));
            haramList.add(new LatLng(21.528797663496444, 39.93268743769513));
            haramList.add(new LatLng(21.529633852103835, 39.933847885126106));
            haramList.add(new LatLng(21.53029047490296, 39.93486257168426));
            haramList.add(new LatLng(21.529418534459335, 39.93873451786717));
            haramList.add(new LatLng(21.527577664324486, 39.93780110809729));
            haramList.add(new LatLng(21.521790539209917, 39.9392712029616));
            haramList.add(new LatLng(21.521658009699, 39.939304852138015));
            haramList.add(new LatLng(21.520119515530848, 39.93808212395797));
            haramList.add(new LatLng(21.519919476289, 39.93829354012971));
            haramList.add(new LatLng(21.512911253378466, 39.93377056158707));
            haramList.add(new LatLng(21.5129117620535, 39.933679608825344));
            haramList.add(new LatLng(21.512472073279078, 39.93272402450304));
            haramList.add(new LatLng(21.511347059281853, 39.93186212909259));
            haramList.add(new LatLng(21.51128308375611, 39.93158880023215));
            haramList.add(new LatLng(21.50915823529632, 39.9298558693524));
            haramList.add(new LatLng(21.507185571716835, 39.926190905263965));
            haramList.add(new LatLng(21.503747008209775, 39.926669980210335));
            haramList.add(new LatLng(21.50167750260367, 39.929357659267986));
            haramList.add(new LatLng(21.50029284323244, 39.93244988727173));
            haramList.add(new LatLng(21.500160660863365, 39.93248497044663));
            haramList.add(new LatLng(21.495670560911822, 39.935602831571124));
            haramList.add(new LatLng(21.49399002280173, 39.93666492235985));
            haramList.add(new LatLng(21.49332039103775, 39.93758801409795));
            haramList.add(new LatLng(21.484765689480316, 39.94157525574602));
            haramList.add(new LatLng(21.48424614437919, 39.94168766416292));
            haramList.add(new LatLng(21.482706692489927, 39.94202045160199));
            haramList.add(new LatLng(21.481066791627686, 39.942153911479934));
            haramList.add(new LatLng(21.480830260448943, 39.942152875131804));
            // Same as the first point, closing the outline.
            haramList.add(new LatLng(21.480503814020302, 39.94225589638349));

            // Red with width 4, added last of the four overlays.
            PathOverlay harampathOverlay = new PathOverlay(Color.RED, 4);
            harampathOverlay.addPoints(haramList);
            // After this call all four outlines are on the map, and onPostExecute goes on to hide
            // the loading label.
            mapView.getOverlays().add(harampathOverlay);
        } catch (Exception e) {
            // A failure is printed. The tiles and the other three outlines are unaffected.
            e.printStackTrace();
        }
    }

    /**
     * Maps a position to one of the keys MINA, ARAFAT, MUZDALIFAH, HARAM or OUTSIDE, or to the
     * empty string. The four regions are tested in that fixed order through CheckOutOfBoundary, so
     * a point that lies in more than one of them gets the first match. The lastLoc argument
     * affects the result only when no region matches.
     */
    private String checkBoundary(double lat, double lon, String lastLoc) {
        // Empty is the default result. It is also what comes back if CheckOutOfBoundary throws
        // partway through.
        String boundary = "";
        try {
            // A new checker is made on every call, which is once per fix.
            CheckOutOfBoundary checkoutofBoundary = new CheckOutOfBoundary();
            if (checkoutofBoundary.isMinaBoundary(lat, lon)) {
                boundary = "MINA";
            } else if (checkoutofBoundary.isArafatBoundary(lat, lon)) {
                boundary = "ARAFAT";
            } else if (checkoutofBoundary.isMuzdalifahBoundary(lat, lon)) {
                boundary = "MUZDALIFAH";
            } else if (checkoutofBoundary.isHaramBoundary(lat, lon)) {
                boundary = "HARAM";
            } else if ((lastLoc != null || !lastLoc.equals(""))
                    && (!lastLoc.equals("") || lastLoc.equals("MINA")
                    || lastLoc.equals("ARAFAT")
                    || lastLoc.equals("MUZDALIFAH") || lastLoc.equals("HARAM"))) {
                // Reached only when no region matched. With lastLoc non-empty the result is
                // OUTSIDE. With lastLoc empty, none of the comparisons in the second group hold,
                // so the result stays empty. For example, a first fix outside every region gives
                // the empty string, while the same fix after a MINA fix gives OUTSIDE.
                boundary = "OUTSIDE";
            }
        } catch (Exception e) {
            // An exception is printed and the method returns whatever boundary held at that point,
            // usually the empty default.
            e.printStackTrace();
        }
        // changeBoundary picks one of three display branches from this value: a named region,
        // OUTSIDE, or anything else.
        return boundary;
    }

    /**
     * Handles one location fix. It moves the marker and centre, formats the accuracy, classifies
     * the point, updates the message with a log line (and a database row when inside a region),
     * remembers the region in lastLoc, and finally sends the coordinates to the server. Everything
     * is inside one try, so an exception at any step skips all the steps after it.
     */
    private void changeBoundary(double lat, double lon, Location location) {
        try {
            // Both branches end with one marker at the new point and the map centred on it. The
            // condition only decides whether an older marker has to be removed first.
            if (userMarker != null) {
                // The old marker is removed rather than moved; a new Marker object is built for
                // each fix.
                mapView.removeMarker(userMarker);
                userMarker = new Marker("ME", "", new LatLng(lat, lon));
                mapView.addMarker(userMarker);
                // The map is recentred on every fix, so any panning the user did is replaced at
                // the next update.
                mapView.setCenter(new LatLng(lat, lon));
            } else {
                userMarker = new Marker("ME", "", new LatLng(lat, lon));
                mapView.addMarker(userMarker);
                mapView.setCenter(new LatLng(lat, lon));
            }
            // getAccuracy returns a float, which is widened to double here for formatting.
            double acc = location.getAccuracy();
            // The pattern always prints exactly two decimals and at least one integer digit. For
            // example, 7.5 becomes 7.50, 0.3 becomes 0.30, and 12.0 becomes 12.00.
            DecimalFormat df = new DecimalFormat("0.00");
            // Built from the default locale and then changed on the next line. Only the decimal
            // separator is overridden, so the digits and other symbols still follow the device
            // locale.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            // Forces a dot as the separator, so the accuracy does not switch to a comma in locales
            // that use one.
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            String accuracyValue = df.format(acc);
            // lastLoc is passed so that checkBoundary can tell OUTSIDE, meaning a region was seen
            // before, from the empty result, meaning no region has been seen yet.
            String CurLoc = checkBoundary(lat, lon, lastLoc);
            // First branch: the fix is inside one of the four named regions.
            if (CurLoc != null && !CurLoc.equals("")
                    && !CurLoc.equals("OUTSIDE")) {
                // The row stores the localised name from setLoctionByLanguage, so what is saved
                // depends on the app language at that moment. The 6 is passed unchanged to
                // insertModuleStatus. A row is written on every in-region fix, not just when the
                // region changes.
                MyDatabase db = MyDatabase.getInstance(HajjApplicationLevelConstraints.getAppContext());
                db.insertModuleStatus(6, setLoctionByLanguage(CurLoc));
                // Made visible in every branch, so the label shows from the first handled fix
                // onward.
                txt_Out_Of_Boundary_Msg.setVisibility(View.VISIBLE);
                // Splits on whether the region changed from a different earlier region. Both paths
                // show the same message; only the log line differs, and the change case also logs
                // the previous key. For example, lastLoc MINA with CurLoc ARAFAT takes this path,
                // while lastLoc empty or equal to CurLoc takes the else.
                if (!lastLoc.equals("") && !lastLoc.equals(CurLoc)) {
                    // The message is built from string resources, in order: inside text, localised
                    // region name, accuracy text, two-decimal value, meters text, all joined by
                    // single spaces.
                    txt_Out_Of_Boundary_Msg.setText(getString(R.string.text_Current_Inside)
                            + " " + setLoctionByLanguage(CurLoc) + " " + getString(R.string.text_accuracy_upto)
                            + " " + accuracyValue
                            + " " + getString(R.string.text_meters)
                    );
                    // Called just before getLogger in every branch, so the log4j setup has run
                    // before any line is written, whichever branch a fix takes.
                    ConfigureLog4J.configure();
                    Logger logger = Logger.getLogger("Out of Boundary");
                    // The logged latitude and longitude come from values stored in preferences,
                    // not from the lat and lon of this fix. Fields are separated by the caret
                    // character, and the key strings here are the same across all four log calls.
                    logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +
                            "Latitude :" + " " + sharedPreff.getCurrentLatitude() + "^" +
                            "Longitude :" + " " + sharedPreff.getCurrentLongitude() + "^" +
                            "Current Boundary :" + " " + CurLoc + "^" + "Last Boundary :" + " " + lastLoc);
                } else {
                    txt_Out_Of_Boundary_Msg.setText(getString(R.string.text_Current_Inside)
                            + " " + setLoctionByLanguage(CurLoc) + " " + getString(R.string.text_accuracy_upto)
                            + " " + accuracyValue + " " + getString(R.string.text_meters));
                    ConfigureLog4J.configure();
                    Logger logger = Logger.getLogger("Out of Boundary");
                    // Same format as the change log, but without the last-boundary field.
                    logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin() + "^" +
                            "Latitude :" + " " + sharedPreff.getCurrentLatitude() + "^" +
                            "Longitude :" + " " + sharedPreff.getCurrentLongitude()
                            + "^" + "Current Boundary :" + " " + CurLoc);
                }
                // Updated only in this branch and only after the log has read the old value, so
                // the change log reports the true previous region. OUTSIDE and empty results never
                // reach this line, so lastLoc keeps the last named region.
                lastLoc = CurLoc;
            } else if (CurLoc != null && !CurLoc.equals("")
                    && CurLoc.equals("OUTSIDE")) {
                // OUTSIDE branch: no region now, but one was seen before. The message names that
                // region from lastLoc, which checkBoundary guarantees is non-empty here. No
                // database row is written and lastLoc is not changed.
                txt_Out_Of_Boundary_Msg.setVisibility(View.VISIBLE);
                txt_Out_Of_Boundary_Msg.setText(getString(R.string.last) + " "
                        + setLoctionByLanguage(lastLoc) + " " + getString(R.string.text_accuracy_upto) + " " + accuracyValue
                        + " " + getString(R.string.text_meters));
                // The log line records the remembered region as Last Boundary, not a current one.
                ConfigureLog4J.configure();
                Logger logger = Logger.getLogger("Out of Boundary");
                logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin()
                        + "^" + "Latitude :" + " " + sharedPreff.getCurrentLatitude()
                        + "^" + "Longitude :" + " " + sharedPreff.getCurrentLongitude()
                        + "^" + "Last Boundary :" + " " + lastLoc);
            } else {
                // Empty result: either no region now and none seen before, or checkBoundary
                // failed. The text is read through getActivity().getResources(), which needs the
                // fragment to still be attached. If it is not, the exception goes to the catch
                // below and the server update is skipped for this fix.
                txt_Out_Of_Boundary_Msg.setVisibility(View.VISIBLE);
                txt_Out_Of_Boundary_Msg.setText(
                        getActivity().getResources().getString(R.string.txt_you_are_currently_outside_boundaries)
                                + " " + getString(R.string.text_accuracy_upto)
                                + " " + accuracyValue + " " + getString(R.string.text_meters)
                );
                // Logs the same fields as the OUTSIDE branch. Here lastLoc is normally empty, so
                // the Last Boundary field is blank.
                ConfigureLog4J.configure();
                Logger logger = Logger.getLogger("Out of Boundary");
                logger.info("User Id : " + sharedPreff.getUSERID_Sociallogin()
                        + "^" + "Latitude :" + " " + sharedPreff.getCurrentLatitude()
                        + "^" + "Longitude :" + " " + sharedPreff.getCurrentLongitude()
                        + "^" + "Last Boundary :" + " " + lastLoc);
            }
            // Every fix that gets this far is reported, whatever branch ran. Only lat and lon are
            // sent; accuracy and region are not.
            LocationUpdateToServer locationUpdateToServer = new LocationUpdateToServer(
                    lat, lon);
            // THREAD_POOL_EXECUTOR lets these uploads run in parallel instead of waiting on
            // AsyncTask's default serial executor, where they would queue behind other tasks such
            // as LoadMap.
            locationUpdateToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // An exception anywhere above, for example from a missing view or a detached fragment,
            // is printed, and the rest of this fix is dropped, including the server update.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Undoes what attaching and view creation started: it stops location updates, restores the
     * toolbar title, and lets LandingFragment refresh.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Stops location delivery so that no later callback reaches changeBoundary, which
            // would otherwise touch views and resources of a fragment that no longer has a host.
            if (gpsLocation != null) {
                gpsLocation.removeGPSUpdates();
            }
            // Puts the stored username back in the toolbar. It uses the same HomeScreen cast as
            // onAttach; if that throws, the catch also skips the LandingFragment step below.
            if (activity != null)
                ((HomeScreen) activity).txt_TOOLBAR_TITLE.setText(sharedPreff.getUSERNAME());
            // LandingFragment is found by the tag LandingFragment.class.toString(), which is the
            // word class, a space, and its full class name. It must have been added under exactly
            // that tag. Its onResume is then called as a plain method, not through a lifecycle
            // change, so it can refresh after this screen goes away.
            if (fragmentManager != null && fragmentManager.findFragmentByTag(
                    LandingFragment.class.toString()) != null) {
                fragmentManager.findFragmentByTag(
                        LandingFragment.class.toString()).onResume();
            }
        } catch (Exception e) {
            // Any failure here is printed, and because it is the last step, detaching is not
            // otherwise affected.
            e.printStackTrace();
        }
    }

    /**
     * Turns a region key into the display name from string resources, so the shown and stored
     * names follow the app language. Matching ignores case. OUTSIDE, the empty string or any other
     * key gives the empty string. A null key, or a call while detached, where getResources throws,
     * is caught and also gives the empty string.
     */
    public String setLoctionByLanguage(String loc) {
        // Empty default, returned for any key that does not match and after any caught exception.
        String change_locstring = "";
        try {
            if (loc.equalsIgnoreCase("MINA")) {
                change_locstring = getResources().getString(R.string.txt_mina);
            } else if (loc.equalsIgnoreCase("HARAM")) {
                change_locstring = getResources().getString(R.string.txt_haram);
            } else if (loc.equalsIgnoreCase("ARAFAT")) {
                change_locstring = getResources().getString(R.string.txt_arafat);
            } else if (loc.equalsIgnoreCase("MUZDALIFAH")) {
                change_locstring = getResources().getString(R.string.txt_muzdalifah);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers join the result into messages without checking it, so an unmatched key just
        // leaves a gap between the surrounding words.
        return change_locstring;
    }
}
