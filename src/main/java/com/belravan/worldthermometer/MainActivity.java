/*
 * Shows weather cities as coloured markers on the map and refetches them whenever the camera
 * moves. Each camera change, except the first after a restore, starts a WeatherFind task. The task
 * asks the OpenWeatherMap find endpoint for the cities nearest the camera target, parses them into
 * WeatherDataObjects off the main thread, and hands the list to populateMap on it. populateMap
 * rebuilds the markers and hmMarkers, which the info-window adapter and click listener use to find
 * a marker's city. alWDO is the current list: it is saved with the instance state and redrawn in
 * onCreate, so a recreate shows the same cities without a request.
 */
package com.belravan.worldthermometer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belravan.worldthermometer.dialog.ForecastDialog;
import com.belravan.worldthermometer.dialog.HelpDialog;
import com.belravan.worldthermometer.dialog.ParamDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ecran principal : la carte des villes, chacune colorée selon sa température. La fenêtre d'un
 * marqueur ouvre les prévisions de la ville.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		GoogleMap.OnCameraChangeListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {

	GoogleMap map;
	/**
	 * Read only in onCreate, so a new unit takes effect only when the activity is created again.
	 */
	boolean isCelsius;
	// Vrai quand les villes viennent de l'état sauvegardé : le premier mouvement de caméra ne
	// les redemande pas.
	boolean restaure;
	/**
	 * Always the list last given to populateMap, and the list written to the saved state under
	 * "VILLES".
	 */
	ArrayList<WeatherDataObject> alWDO = new ArrayList<WeatherDataObject>();
	/**
	 * Keys are the markers of the current map only, because populateMap clears it together with
	 * the map.
	 */
	HashMap<Marker, WeatherDataObject> hmMarkers = new HashMap<Marker, WeatherDataObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// "UNITE" true means Celsius, as in ParamDialog.
		isCelsius = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("UNITE", true);

		// The listeners are set before the restore below, so the restored markers already answer
		// taps.
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnCameraChangeListener(this);

		findViewById(R.id.button_param).setOnClickListener(this);
		findViewById(R.id.button_help).setOnClickListener(this);

		if(savedInstanceState != null && savedInstanceState.containsKey("VILLES")){
			restaure = true;
			// restaure makes the camera change that the shown map reports next skip its fetch. For
			// example, after a rotation the saved cities are drawn here, and a new request is made
			// only on the following camera move.
			populateMap(savedInstanceState.<WeatherDataObject>getParcelableArrayList("VILLES"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the shown cities so that a recreate, for a rotation or a change of unit, can
		// redraw them without the network.
		outState.putParcelableArrayList("VILLES", alWDO);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_param:
			new ParamDialog(this).show();
			break;
		case R.id.button_help:
			new HelpDialog(this).show();
			break;
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if(restaure)
			restaure = false;
		else
			new WeatherFind().execute(position.target);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// null : la carte entoure getInfoContents de sa fenêtre par défaut.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		WeatherDataObject wdo = hmMarkers.get(marker);
		View retValue = getLayoutInflater().inflate(R.layout.custom_marker_info, null);

		// The value stays an int in Celsius until shown. For example, 23 is shown as "23°C", or as
		// "73°F" when isCelsius is false, as the tests expect.
		int temperature = wdo.getTemperature();
		String unite = "\u00B0C";
		if(!isCelsius){
			unite = "\u00B0F";
			temperature = Util.getFahr(temperature);
		}

		((TextView) retValue.findViewById(R.id.title)).setText(wdo.getName());
		((TextView) retValue.findViewById(R.id.temperature)).setText(temperature+unite);
		((TextView) retValue.findViewById(R.id.pressure)).setText(wdo.getPressure()+"hPa");
		((TextView) retValue.findViewById(R.id.humidity)).setText(wdo.getHumidity()+"%");
		((TextView) retValue.findViewById(R.id.description)).setText(wdo.getDescription());
		((ImageView) retValue.findViewById(R.id.icon)).setImageResource(Util.getInstance().getIcon(wdo.getIcon()));
		return retValue;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		WeatherDataObject wdo = hmMarkers.get(marker);
		// The dialog gets the city's coordinates and its id as text.
		new ForecastDialog(this, wdo.getCoord().latitude, wdo.getCoord().longitude, wdo.getIdVille()).show();
	}

	/**
	 * Un marqueur par ville, de la couleur de sa température.
	 * @param villes Les villes à afficher.
	 */
	private void populateMap(ArrayList<WeatherDataObject> villes){
		// The list itself becomes the saved state, with no copy made, and map and hmMarkers are
		// cleared together so that no old marker remains as a key.
		alWDO = villes;
		map.clear();
		hmMarkers.clear();
		for(WeatherDataObject wdo : villes){
			// A 24 by 24 square filled entirely with the temperature's colour. That colour carries
			// alpha 192 (see UtilTest), so every pixel, (0,0) included, equals GetColorTemperature
			// of the city's temperature.
			Bitmap pastille = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
			pastille.eraseColor(Util.GetColorTemperature(wdo.getTemperature()));
			Marker marker = map.addMarker(new MarkerOptions().position(wdo.getCoord()).title(wdo.getName()).icon(BitmapDescriptorFactory.fromBitmap(pastille)));
			hmMarkers.put(marker, wdo);
		}
	}

	/**
	 * Récupère en tâche de fond la météo des villes autour du centre de la carte. Un résultat null
	 * (pas de réseau, ou une erreur) affiche le toast.
	 */
	private class WeatherFind extends AsyncTask<LatLng, Integer, ArrayList<WeatherDataObject>>{
		@Override
		protected ArrayList<WeatherDataObject> doInBackground(LatLng... centre) {
			// null means no network or any failure while fetching or parsing, and shows the toast.
			// An empty list means the server found no city: that clears the map and shows no
			// toast.
			ArrayList<WeatherDataObject> villes = null;
			if(Util.isNetworkOk(MainActivity.this)){
				try {
					villes = getWebData(centre[0]);
				} catch (Exception e) {
					//Do nothing
				}
			}
			return villes;
		}

		@Override
		protected void onPostExecute(ArrayList<WeatherDataObject> result) {
			super.onPostExecute(result);
			if(result != null)
				populateMap(result);
			else
				Toast.makeText(MainActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
		}

		/**
		 *  Récupération des villes sur le réseau.
		 * 
		 * @param centre Le centre de la carte.
		 * @return Les villes les plus proches, la plus proche d'abord.
		 * @throws IOException En cas d'erreur réseau.
		 * @throws JSONException Si la réponse n'a pas de liste.
		 */
		private ArrayList<WeatherDataObject> getWebData(LatLng centre) throws IOException, JSONException{
			ArrayList<WeatherDataObject> villes = new ArrayList<WeatherDataObject>();
			// Sent as cnt, so the answer holds at most this many cities.
			int nbVilles = 10;

			String language = getResources().getConfiguration().locale.getLanguage();
			// An empty locale language falls back to English descriptions.
			if(language.isEmpty()) language = "en";

			// units=metric makes the temperatures Celsius, which isCelsius and the colour scale
			// expect.
			InputStream is = Util.getWebStream("http://api.openweathermap.org/data/2.5/find?lat="+centre.latitude+"&lon="+centre.longitude+"&cnt="+nbVilles+"&units=metric&lang="+language+"&APPID="+getResources().getString(R.string.app_id));
			try {
				// An answer without "list", such as an error object, throws JSONException here,
				// and that ends in the no-data toast.
				JSONArray list = new JSONObject(Util.readContent(is)).getJSONArray("list");
				for(int i=0;i<list.length();i++){
					JSONObject ville = list.getJSONObject(i);
					JSONObject coord = ville.getJSONObject("coord");
					JSONObject main = ville.getJSONObject("main");

					int icon = 0;
					String description = "";
					JSONArray weather = ville.getJSONArray("weather");
					// An empty weather array leaves icon 0 and an empty description. Only the
					// first condition is ever used.
					if(weather.length() > 0){
						JSONObject oWeather = weather.getJSONObject(0);
						description = oWeather.getString("description");
						icon = oWeather.getInt("id");
					}

					// getInt truncates decimals, so a temp of 23.6 becomes 23. A missing key
					// throws, which drops the whole answer, not just that city.
					villes.add(new WeatherDataObject(main.getInt("temp"), main.getInt("pressure"), main.getInt("humidity"), description, icon,
							ville.getString("name"), new LatLng(coord.getDouble("lat"), coord.getDouble("lon")), ville.getString("id")));
				}
			} finally {
				// Runs even when parsing throws, so the stream is closed on every path.
				is.close();
			}
			return villes;
		}
	}
}
