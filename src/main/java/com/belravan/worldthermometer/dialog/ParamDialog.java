/*
 * Lets the user choose between Celsius and Fahrenheit. onCreate remembers the stored UNITE value
 * and checks the matching radio button. Each radio click writes the new unit to the default shared
 * preferences at once. OK compares the stored value with the one remembered at open and recreates
 * the activity only when it changed, so its screens redraw in the new unit.
 */
package com.belravan.worldthermometer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Switch;

import com.belravan.worldthermometer.R;

public class ParamDialog  extends Dialog implements
    android.view.View.OnClickListener {
	
	Activity activity;
	RadioButton rbFar, rbCel;
	Switch swGps;
	Button butOk;
	/**
	 * The unit as it was when the dialog opened; the comparison in onClick needs radio clicks to
	 * leave this field untouched.
	 */
	boolean isCelsius;
	
    public ParamDialog(Activity act) {
        super(act);
        activity = act;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	//On cache le titre + icône
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.parameters_dialog);
        
        rbCel = (RadioButton) findViewById(R.id.radio0);
        rbFar = (RadioButton) findViewById(R.id.radio1);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Celsius is the default when the preference has never been written.
        isCelsius = prefs.getBoolean("UNITE", true);
        if(isCelsius){
        	rbCel.setChecked(true); rbFar.setChecked(false); 
        } else {
        	rbCel.setChecked(false); rbFar.setChecked(true); 
        }
       
                
        butOk = (Button) findViewById(R.id.button1);
        rbCel.setOnClickListener(this);
        rbFar.setOnClickListener(this);
        butOk.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// An editor is opened on every click, but only the radio cases commit it.
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		switch(v.getId()) {
		case R.id.button1:
			// The value is read back from preferences because the radio cases have already
			// committed. Switching units and switching back leaves it equal to the opening value,
			// so no recreate happens.
			boolean isCelsius = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("UNITE", true);
			if(this.isCelsius != isCelsius)
				activity.recreate();
			dismiss();
			break;
		case R.id.radio0:
			prefs.putBoolean("UNITE", true);
			prefs.commit();
			break;
		case R.id.radio1:
			prefs.putBoolean("UNITE", false);
			prefs.commit();
			break;
		default:
			dismiss();
		}
		
	}

	@Override
	public void cancel() {
		// Back and an outside touch close as OK does, since the radios save the unit at once.
		onClick(butOk);
	}
	
}
