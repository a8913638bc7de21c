/*
 * Shows the app's version name from the package manager under a "Version" heading.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.asianfone.dialer.app.R;

public class aboutus extends Activity {
	ApplicationInfo ai;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.aboutus);
	TextView about_view=(TextView)findViewById(R.id.about_view);
	PackageInfo pInfo = null;
	try {
		pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	
  // If the package lookup failed, pInfo is still null; the exception that follows is caught and
  // logged, and the layout text is left as it was.
  try{
	String version = pInfo.versionName;
	about_view.setText("Version\n"+version);
   }catch(Exception e){
	Log.e("exception","aboutus ********************" +e.getMessage());
	}
	}
}
