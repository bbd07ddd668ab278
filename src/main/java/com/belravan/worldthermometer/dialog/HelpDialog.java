/*
 * Shows the help dialog, where four text views hold HTML snippets with tappable links. The links
 * lead to the analytics privacy page in the user's language, the weather data provider, the icon
 * author, and a support mail whose subject carries the app's version name. The single button
 * closes the dialog.
 */
package com.belravan.worldthermometer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belravan.worldthermometer.R;

import java.util.Locale;

public class HelpDialog  extends Dialog implements
    android.view.View.OnClickListener {
	
	Activity activity;
	
    public HelpDialog(Activity act) {
        super(act);
        activity = act;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Locale current = activity.getResources().getConfiguration().locale;
		// An empty language code falls back to English in the privacy link path.
		String language = current.getLanguage();
		if(language.isEmpty()) language = "en";
        
        setContentView(R.layout.help_dialog);
        
        TextView tv2 = (TextView)findViewById(R.id.tv2);
        tv2.setClickable(true);
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it the links would show but do nothing.
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "Analytics : <a href='http://www.google.com/intl/"+language+"/policies/privacy/'>"+activity.getResources().getString(R.string.aide_privacy)+"</a>";
        tv2.setText(Html.fromHtml(text));
        
        TextView tv3 = (TextView)findViewById(R.id.tv3);
        tv3.setClickable(true);
        tv3.setMovementMethod(LinkMovementMethod.getInstance());
        text = activity.getResources().getString(R.string.aide_openweathermap)+" : <a href='http://openweathermap.org'>OpenWeatherMap</a>";
        tv3.setText(Html.fromHtml(text));
        
        TextView tv4 = (TextView)findViewById(R.id.tv4);
        tv4.setClickable(true);
        tv4.setMovementMethod(LinkMovementMethod.getInstance());
        text = activity.getResources().getString(R.string.aide_kiwimage)+" : <a href='http://www.iconartist.example'>iconartist</a>";
        tv4.setText(Html.fromHtml(text));
        
        String versionName = "";
        try {
			// If the package can't be found, the version stays empty and the mail subject ends
			// after the app name.
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//Do nothing
		}
        
        TextView tv5 = (TextView)findViewById(R.id.tv5);
        tv5.setClickable(true);
        tv5.setMovementMethod(LinkMovementMethod.getInstance());
        text = activity.getResources().getString(R.string.aide_support)+" : <a href='mailto:contact@mailbox.example?subject=Support Android World Thermometer "+versionName+"'>contact@mailbox.example</a>";
        tv5.setText(Html.fromHtml(text));
                
        Button butOk = (Button) findViewById(R.id.button1);
        butOk.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Every clicked view closes the dialog.
		switch(v.getId()) {
		case R.id.button1:
			dismiss();
			break;				
		default:
			dismiss();
		}
		
	}
    
	
}
