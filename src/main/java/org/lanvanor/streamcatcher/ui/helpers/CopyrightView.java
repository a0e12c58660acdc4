package org.lanvanor.streamcatcher.ui.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.lanvanor.streamcatcher.BuildConfig;
import org.lanvanor.streamcatcher.R;

public class CopyrightView extends LinearLayout {
	public CopyrightView(Context context) {
		super(context);
		initView(context);
	}

	public CopyrightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	
	public CopyrightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}
	
	/**
	 * The version string is the build's own (BuildConfig) and is not read from the package.
	 */
	public static String getAppVersionText(Context context) {
		String appName = context.getString(R.string.app_name);
		// The format receives the app name first and the version name second.
		return context.getString(R.string.appVersionFormat, appName, BuildConfig.VERSION_NAME);
	}
	
	public static String getCopyrightText(Context context){
		// The year comes from the device clock, formatted in the default locale, so it follows the
		// current date.
		final DateFormat df = new SimpleDateFormat("yyyy");
		String companyName = context.getString(R.string.company_name);
		// The format receives the year first and the company name second.
		return context.getString(R.string.about_copyrightText, df.format(Calendar.getInstance().getTime()), companyName);
	}
	
	private void initView(Context context) {
		// With attachToRoot true this LinearLayout becomes the parent of the inflated children, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.copyright_view, this, true);

		String appVersionText = getAppVersionText(context);
		
		TextView venueServerVersion = (TextView)findViewById(R.id.about_app_version);
		venueServerVersion.setText(appVersionText);
		
		String copyrightText = getCopyrightText(context);
		TextView copyrightLabel = (TextView)findViewById(R.id.copyright_label);
		copyrightLabel.setText(copyrightText);
	}
}
