/*
 * Builds the view for one forecast tab when the TabHost asks for it. The tab tag is parsed as an
 * index into the shared list of daily forecasts. That day's description, icon, temperatures,
 * pressure, humidity and rain are written into an inflated layout, with temperatures in Celsius or
 * Fahrenheit according to the stored unit preference.
 */
package com.belravan.worldthermometer.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belravan.worldthermometer.ForecastDataObject;
import com.belravan.worldthermometer.R;
import com.belravan.worldthermometer.Util;

import java.util.ArrayList;

public class ForecastTabFactory implements TabHost.TabContentFactory {
	Activity activity;
	/**
	 * Read once from the UNITE preference in the constructor, defaulting to Celsius when unset; a
	 * later change only affects tabs built by a new factory.
	 */
	boolean isCelsius;
	ArrayList<ForecastDataObject> alFDO;
	
	public ForecastTabFactory(Activity activity, ArrayList<ForecastDataObject> alFDO) {
		this.alFDO = alFDO;
		this.activity = activity;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		isCelsius = prefs.getBoolean("UNITE", true);
	}

	@Override
	public View createTabContent(String tag) {
		int tab;
		try{
			// Tags are the indices 0 to n-1 set by ForecastDialog's populateTable. A tag that
			// isn't a number falls through to the plain error label below.
			tab = Integer.parseInt(tag);
			View retValue = activity.getLayoutInflater().inflate(R.layout.forecast_tabview, null);
			
			TextView tvCondition = (TextView) retValue.findViewById(R.id.tvCondition); 
			tvCondition.setText(alFDO.get(tab).getDescription());
			
			ImageView ivIconMeteo = (ImageView) retValue.findViewById(R.id.ivIconMeteo);
			ivIconMeteo.setImageResource(Util.getInstance().getIcon(alFDO.get(tab).getIcon()));			
			
			double temperature = 0;
			double tempMin = 0;
			double tempMax = 0;
			
			String unite = "\u00B0C";
			if(!isCelsius){
				unite = "\u00B0F";
				// Values are cast to int before Util.getFahr, so a daily 21.7 is passed as 21.
				temperature = Util.getFahr((int)alFDO.get(tab).getTemperature());
				tempMin = Util.getFahr((int)alFDO.get(tab).getTemperatureMin());
				tempMax = Util.getFahr((int)alFDO.get(tab).getTemperatureMax());

			} else {
				temperature = alFDO.get(tab).getTemperature();
				tempMin = alFDO.get(tab).getTemperatureMin();
				tempMax = alFDO.get(tab).getTemperatureMax();
			}
				
			
			TextView tvTemperature = (TextView) retValue.findViewById(R.id.tvTemperature); 
			// Concatenating a double uses its default text, so 21.5 appears as 21.5°C.
			tvTemperature.setText(temperature+unite);
			
			TextView tvTempMin = (TextView) retValue.findViewById(R.id.tvTempMin); 
			tvTempMin.setText(tempMin+unite);
			
			TextView tvTempMax = (TextView) retValue.findViewById(R.id.tvTempMax); 
			tvTempMax.setText(tempMax+unite);
			
			TextView tvPression = (TextView) retValue.findViewById(R.id.tvPression); 
			tvPression.setText(""+ alFDO.get(tab).getPression() + "hPa");
			
			String humidite = "-- ";
			// Zero humidity is treated as missing and shown as dashes before the percent sign.
			if(alFDO.get(tab).getHumidite() > 0)
				humidite = ""+alFDO.get(tab).getHumidite();
			
			TextView tvHumidite = (TextView) retValue.findViewById(R.id.tvHumidite); 
			tvHumidite.setText(humidite+"%");			
			
			String pluie = "-- ";
			// Zero rain, which includes the fallback for a missing rain field, also shows as
			// dashes.
			if(alFDO.get(tab).getPluie() > 0.0)
				pluie = ""+alFDO.get(tab).getPluie();
			
			TextView tvPluie = (TextView) retValue.findViewById(R.id.tvPluie); 
			tvPluie.setText(pluie+"mm");					

			return retValue;

		} catch (NumberFormatException e){
			TextView retValue = new TextView(activity);
			retValue.setText("Erreur");
			return retValue;
		}
	}
}
