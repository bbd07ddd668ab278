/*
 * Shows a seven-day forecast for one city in a dialog of swipeable tabs. onCreate starts a
 * WeatherForecast task with the city id, then inflates the layout and finds the tab host, scroll
 * view and spinner. The task downloads daily JSON from OpenWeatherMap on a worker thread and
 * parses it into ForecastDataObject items. Back on the UI thread, it hides the spinner and adds
 * one tab per day, whose content ForecastTabFactory builds. Every touch also goes to a gesture
 * detector, so a horizontal fling moves to the neighbouring tab and scrolls the tab strip to keep
 * that tab in view.
 */
package com.belravan.worldthermometer.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.belravan.worldthermometer.ForecastDataObject;
import com.belravan.worldthermometer.R;
import com.belravan.worldthermometer.Util;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastDialog extends Dialog implements
        android.view.View.OnClickListener, GestureDetector.OnGestureListener{
	
	Activity activity;
	/**
	 * tab and hScrollView are assigned in onCreate and used by both onFling and the task's
	 * populateTable.
	 */
	TabHost tab;	HorizontalScrollView hScrollView;
	/**
	 * current is the display locale read in onCreate; it picks the API language and formats the
	 * tab dates.
	 */
	GestureDetectorCompat mDetector;    Locale current;	ProgressBar spinner;	String idVille;
	LatLng coord;	Button butOk;
	
    /**
     * Only stores the arguments; network and view work wait for onCreate.
     */
    public ForecastDialog(Activity act, final double latitude, final double longitude, String idVille) {
        super(act);
        activity = act;
        coord = new LatLng(latitude, longitude);
        this.idVille = idVille;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mDetector = new GestureDetectorCompat(activity, this);
    	current = activity.getResources().getConfiguration().locale;
    	
    	// The task starts before the views are looked up. This works because onPostExecute is
    	// delivered on the UI thread after this onCreate returns, and by then spinner and tab are
    	// already assigned.
    	new WeatherForecast().execute(idVille);    	    	
    	
    	//On cache le titre + icône
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content is set.
        setContentView(R.layout.forecast_dialog);
        
        tab = (TabHost) findViewById(R.id.tabhost);
        // setup() is required before adding tabs to a TabHost that is found by id rather than
        // hosted by a TabActivity.
        tab.setup();
        hScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        spinner = (ProgressBar)findViewById(R.id.for_spinner);
                
        butOk = (Button) findViewById(R.id.button_fc);
        butOk.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Every view routed here closes the dialog, whatever its id.
		switch(v.getId()) {
		case R.id.button1:
			dismiss();
			break;				
		default:
			dismiss();
		}		
	}
	
	@Override 
    public boolean onTouchEvent(MotionEvent event){ 
        // The detector sees every touch so it can recognise flings, but the return value still
        // comes from the default dialog handling.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {				
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {		
	}
		
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only when the finger travels more than 50 pixels horizontally between the
		// down and up events. A rightward fling goes to the previous day and a leftward one to the
		// next, and the two tests can't both hold.
		float sensivity = 50;
		
		if(e2.getX()-e1.getX() > sensivity){
			int pos = tab.getCurrentTab()-1;
			if(pos < 0) pos=0;
			// The scroll offset assumes seven equal tabs: with a 700 px tab strip and pos 3, it
			// scrolls to 700/7*3 = 300 px, with the integer division done before the multiply.
			ObjectAnimator anim = ObjectAnimator.ofInt(hScrollView, "scrollX", tab.getTabWidget().getWidth()/7*pos);
	        anim.setDuration(250);
	        anim.start();
			tab.setCurrentTab(pos);
		}
		if(e1.getX()-e2.getX() > sensivity){
			int pos = tab.getCurrentTab()+1;
			// Clamped to 6, the index of the seventh day, matching the seven days requested.
			if(pos > 6) pos=6;
			ObjectAnimator anim = ObjectAnimator.ofInt(hScrollView, "scrollX", tab.getTabWidget().getWidth()/7*pos);
	        anim.setDuration(250);
	        anim.start();
			tab.setCurrentTab(pos);
		}		
		return true;
	}	

	/**
	 * Runs the download off the UI thread and hands onPostExecute either a list or null on
	 * failure.
	 */
	private class WeatherForecast extends AsyncTask<String, Integer, ArrayList<ForecastDataObject>>{
		@Override
		protected ArrayList<ForecastDataObject> doInBackground(String... idVille) {
			ArrayList<ForecastDataObject> alFDO= null;
			// Without a network the list stays null, and onPostExecute shows the no-data toast.
			if(Util.isNetworkOk(activity)){
				try {
					alFDO = getWebData(idVille[0]);					
				} catch (Exception e) {
					//Do nothing
				}
			}			
			return alFDO;
		}
		
		@Override
        protected void onPostExecute(ArrayList<ForecastDataObject> result) {
             super.onPostExecute(result);
             // A non-null result can still be empty after a JSON error; then no tabs are added and
             // only the spinner is hidden.
             if(result != null)
            	 populateTable(result);
            else
            	Toast.makeText(activity, activity.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
       }
		
		/**
		 * Remplissage des onglets
		 * @param alFDO Liste des prévisions journalières
		 */
		private void populateTable(ArrayList<ForecastDataObject> alFDO){
			int taille = 0;
			if(alFDO != null)
				taille = alFDO.size();
			
			spinner.setVisibility(View.GONE);
		
			//Remplissage du tableau
			for (int i=0; i < taille; i++) {
				ForecastTabFactory ftf = new ForecastTabFactory(activity, alFDO);

				// Each tab's tag is its list index as text, which ForecastTabFactory parses back
				// to pick the day. The indicator shows the short weekday, day number and short
				// month in the display locale.
				tab.addTab(tab.newTabSpec("" + i)
						.setIndicator(new SimpleDateFormat("EEE dd MMM", current).format(alFDO.get(i).getDate()))
						.setContent(ftf));	
			}
		}
		
		/**
		 *  Récupération des données sur le réseau.
		 * 
		 * @param idVille L'identifiant de la ville.
		 * @return L'ensemble d'informations météo des 7 prochains jours.
		 * @throws IOException En cas d'erreur.
		 */
		private ArrayList<ForecastDataObject> getWebData(String idVille) throws IOException, ConnectTimeoutException{					
			InputStream is = null;		
			ArrayList<ForecastDataObject> alFDO = new ArrayList<ForecastDataObject>();
			
			try {
				// Seven days are requested, the same count that the parse loop reads and the fling
				// clamp assumes.
				int nbJours = 7;
				
				String language = current.getLanguage();
				// An empty locale language falls back to English for the API's descriptions.
				if(language.isEmpty()) language = "en";
				
				is = Util.getWebStream("http://api.openweathermap.org/data/2.5/forecast/daily?id="+idVille+"&units=metric&mode=json&lang="+language+"&cnt="+nbJours+"&APPID="+activity.getResources().getString(R.string.app_id));

				String rc = "";
				rc = Util.readContent(is);
				
				try{
					Calendar laDate = Calendar.getInstance();
					JSONObject jo = new JSONObject(rc);
					JSONArray forecastList = jo.getJSONArray("list");					
					if(forecastList != null && forecastList.length() > 0){
						// The loop reads exactly nbJours entries. If the list is shorter,
						// getJSONObject throws JSONException, which ends parsing and keeps the
						// days already added.
						for(int i=0;i<nbJours;i++){
							JSONObject forecast = forecastList.getJSONObject(i);
							long dt = forecast.getLong("dt");
								
							// Only the first entry's timestamp sets the date; it is in seconds, so
							// it is multiplied by 1000. Each later day adds one calendar day, and
							// getTime() gives every object its own Date.
							if(i==0) laDate.setTimeInMillis(dt*1000);
							else laDate.add(Calendar.DATE, 1);
							
							JSONObject temperature = forecast.getJSONObject("temp");
								
							double temp = temperature.getDouble("day");
							double tempmin = temperature.getDouble("min");
							double tempmax = temperature.getDouble("max");						
							int pressure = forecast.getInt("pressure");
							int humidity = forecast.getInt("humidity");
						
							int icon = 0;
							String description = "";
								
							JSONArray weather = forecast.getJSONArray("weather");							
							if(weather != null && weather.length() > 0){								
								JSONObject oWeather = weather.getJSONObject(0);
								description = oWeather.getString("description");								
								// The numeric weather condition id is stored as the icon value,
								// which ForecastTabFactory maps to a drawable through
								// Util.getIcon.
								icon = Integer.parseInt(oWeather.getString("id"));							
							}
												
							double rain;
							try{
								// A day without a rain field makes getDouble throw, so rain
								// becomes 0, which the tab shows as dashes.
								rain = forecast.getDouble("rain");
							} catch(Exception e) {
								rain = 0.0; //no rain
							}
							
							int cloud = forecast.getInt("clouds");
								
							ForecastDataObject retValue = new ForecastDataObject(laDate.getTime(), icon, description, temp, tempmin, tempmax, pressure, humidity, rain, cloud);
							alFDO.add(retValue);
							}
						}
					} catch (JSONException jsonError) {
						//Do nothing
					}

				} catch (IOException e) {
					// Leaves for doInBackground, whose null result shows the no-data toast.
					throw e;
				} catch (Exception e) {
					//Do nothing
				} finally {
					// The stream is closed on every path, including when the IOException is
					// rethrown.
					if (is != null) {
						is.close();
					}
				}
							
			// This may return a partial or empty list, because parse errors are swallowed above.
			return alFDO;			
		}
	}
}
