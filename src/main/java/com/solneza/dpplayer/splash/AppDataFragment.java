/*
 * Shows a list of apps in a drawer fragment, fetching it from a remote service when online and
 * falling back to a copy saved in default shared preferences when offline. onCreateView picks one
 * of three paths: reuse the static appList, start an AppLoadTask, or load the saved JSON list.
 * AppLoadTask clears the shared static lists, fills them from the response, saves them with
 * saveApps, then sets a new adapter on the static appListView. setupDrawer wires the drawer toggle
 * and should run after onActivityCreated, which reads the drawer_learned flag it depends on.
 */
package com.solneza.dpplayer.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ApiClient;
import com.AppAdapter;
import com.AppTheme;
import com.BaseFragment;
import com.DrawerToggle;
import com.StringQuad;
import com.ThemePrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solneza.dpplayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataFragment extends BaseFragment {

    /**
     * Reads the JSON string stored under key and parses it into a list. Callers check the
     * result for null and for an empty list before using it.
     */
    public static ArrayList<StringQuad> loadSavedApps(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sp.getString(key, null);
        Type type = new TypeToken<ArrayList<StringQuad>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * These static fields outlive any single fragment instance and are shared with AppLoadTask,
     * which writes appList and appListView from outside the fragment's own view setup.
     */
    public static DrawerLayout drawerLayout;
    public static ListView appListView;
    public static AppAdapter appAdapter;
    /**
     * Shared-preferences key under which saveApps stores the JSON list and loadSavedApps reads it
     * back.
     */
    public static String appListKey = "applistmain";
    /**
     * Ordered list shown in the adapter; once non-empty it lets a later onCreateView skip the
     * network fetch entirely.
     */
    public static ArrayList<StringQuad> appList = new ArrayList<StringQuad>();
    /**
     * Holds response entries from index 13 onward until they are shuffled and appended to appList.
     */
    public static ArrayList<StringQuad> extraApps = new ArrayList<StringQuad>();
    private DrawerToggle drawerToggle;
    private View drawerAnchorView;
    /**
     * Set when the fragment is recreated from saved state, so the drawer is not forced open again.
     */
    private boolean restoredState;
    /**
     * Mirrors the drawer_learned preference; true once the user has opened the drawer at least
     * once.
     */
    private boolean drawerLearned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_fragment, container, false);
        ThemePrefs themePrefs = new ThemePrefs(getActivity());
        int pref = themePrefs.getInt("theme");

        View textView = rootView.findViewById(R.id.txtName);
        textView.setBackgroundResource(AppTheme.BACKGROUNDS[pref]);

        appListView = rootView.findViewById(R.id.listapps);

        // Online: the in-memory list is reused if present, otherwise fetched. Offline: only the
        // saved preference copy can be used.
        if(isNetworkAvailable()){
            if (appList.size() > 0) {
                hideContent(rootView);
                View linearLayoutTop = rootView.findViewById(R.id.lnTop);
                linearLayoutTop.setVisibility(View.VISIBLE);
                appAdapter = new AppAdapter(getActivity(), appList);
                appListView.setAdapter(appAdapter);
            } else {
                hideContent(rootView);
                View linearLayoutTop = rootView.findViewById(R.id.lnTop);
                linearLayoutTop.setVisibility(View.VISIBLE);
                new AppLoadTask().execute();
            }
        }
        else{
            // Each call re-reads and re-parses the stored JSON, so this line parses it twice and
            // the adapter line below parses it a third time.
            if(loadSavedApps(getActivity(), appListKey) != null && loadSavedApps(getActivity(), appListKey).size() >0){
                hideContent(rootView);
                View linearLayoutTop = rootView.findViewById(R.id.lnTop);
                linearLayoutTop.setVisibility(View.VISIBLE);
                AppAdapter adapter = new AppAdapter(getActivity(), loadSavedApps(getActivity(), appListKey));
                appListView.setAdapter(adapter);


            }else {
                // No saved list and no network: the bottom panel is the only content left visible.
                hideContent(rootView);
                View linearLayoutBottom = rootView.findViewById(R.id.lnBottom);
                linearLayoutBottom.setVisibility(View.VISIBLE);

            }
        }

        return rootView;
    }

    /**
     * The toggle's open and close callbacks return early when the fragment is detached, because
     * getActivity would then be unavailable. onOptionsItemSelected and onConfigurationChanged use
     * drawerToggle, so this must be called first.
     */
    public void setupDrawer(int fragmentId, DrawerLayout layout) {
        drawerAnchorView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        drawerToggle = new DrawerToggle(getActivity(), drawerLayout,
                R.drawable.placeholder, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (!isAdded()) return;
                // Persisted only on the first opening; later openings just refresh the options
                // menu.
                if (!drawerLearned) {
                    drawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("drawer_learned", true)
                            .apply();
                }
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (!isAdded()) return;
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        // The drawer is opened automatically only for a user who has never opened it and only on a
        // fresh start, not after recreation.
        if (!drawerLearned && !restoredState) {
            drawerLayout.openDrawer(drawerAnchorView);
        }
        // syncState is posted so it runs after the layout has restored the drawer's open or closed
        // state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        drawerLayout.setDrawerListener(drawerToggle);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Serialises the whole list to JSON with Gson and writes it synchronously with commit,
     * replacing any earlier value under the same tag.
     */
    void saveApps(Context context, String tag, ArrayList<StringQuad> arrayList) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(arrayList);
        editor.putString(tag, json);
        editor.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the home button so it opens or closes the drawer before other
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides both the top and bottom panels; every caller then makes exactly one of them visible
     * again.
     */
    public void hideContent(View rootView){
        View linearLayoutBottom = rootView.findViewById(R.id.lnBottom);
        linearLayoutBottom.setVisibility(View.GONE);
        View linearLayoutTop = rootView.findViewById(R.id.lnTop);
        linearLayoutTop.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so a first run counts as not having learned the drawer.
        drawerLearned = sp.getBoolean("drawer_learned", false);
        if (savedInstanceState != null) {
            restoredState = true;
        }
    }


    /**
     * Captures the application context at construction, so it must be created while the fragment
     * is attached.
     */
    class AppLoadTask extends AsyncTask<String, String, String> {
        // Taken while the fragment is attached, so the list is saved even if the user has left
        // before the response arrives.
        private final Context context = getActivity().getApplicationContext();

        @Override
        protected String doInBackground(String... params) {
            // The String parameters and return value carry no data; results are delivered through
            // the static lists.
            return fetchApps(params);
        }


        @Override
        protected void onPostExecute(String result) {
            showApps(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both cleared before the fetch so a reload does not duplicate entries.
            appList.clear();
            extraApps.clear();
        }

        /**
         * Builds StringQuad entries with first as icon, second as name, third as account link and
         * fourth as app link. With 20 entries, indices 0 to 12 keep their order and indices 13 to
         * 19 follow in shuffled order. A JSONException stops parsing and skips the save, leaving
         * whatever entries were already added.
         */
        protected String fetchApps(String... parameters) {
            ApiClient.post("", "framo_service.php", false, new ApiClient.ResponseCallback() {
                @Override
                public void onResponse(int code, String response) {
                    System.out.println("Response-"+response);
                    System.out.println("Code-"+code);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray details = jsonObj.getJSONArray("details");
                        for (int i = 0; i < details.length(); i++) {
                            StringQuad app = new StringQuad();
                            JSONObject appJson = details.getJSONObject(i);
                            String appName = appJson.getString("apps_name");
                            String appLink = appJson.getString("app_links");
                            String appIcon = appJson.getString("app_icon");
                            String accLink = appJson.getString("acc_link");
                            System.out.println("photo_name -"+appName);
                            System.out.println("photo_link -"+appLink);
                            System.out.println("photo_icon -"+appIcon);
                            app.setFirst(appIcon);
                            app.setFourth(appLink);
                            app.setSecond(appName);
                            app.setThird(accLink);
                            // The first thirteen entries keep their order; the rest are shuffled and appended below.
                            if(i > 12){
                                extraApps.add(app);
                                // The list is reshuffled after every addition; the final order is
                                // one random permutation of the extra entries.
                                Collections.shuffle(extraApps);
                            }else{
                                appList.add(app);
                            }
                        }
                        for(int i =0; i < extraApps.size(); i++){
                            appList.add(extraApps.get(i));
                        }
                        /* Save the list for use when offline. */
                        saveApps(context, appListKey, appList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String response) {
                }
            });
            // Always null, because the parsed data goes into the static lists rather than the task
            // result.
            return null;
        }

        /**
         * Any exception while binding, such as a missing activity after the fragment is detached,
         * is caught and ignored, so the list is simply not shown.
         */
        protected void showApps(String result) {
            super.onPostExecute(result);
            try {
                AppDataFragment.appAdapter = new AppAdapter(getActivity(), appList);
                AppDataFragment.appListView.setAdapter(AppDataFragment.appAdapter);
            }catch (Exception e){

            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Counts a network that is still connecting as available, so a fetch may start before the
     * connection is usable.
     */
    public boolean isNetworkAvailable() {
        //code to check for network connectivity
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer indicator consistent after rotation; drawerToggle is set only by
        // setupDrawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
