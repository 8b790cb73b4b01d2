/*
 * Shows the About Us screen with a toolbar title, a clickable privacy-policy link, social-media
 * buttons and the installed version name. onCreate binds every view and listener first, then calls
 * setCurrentVersion, so the version text view is already bound. Each social button opens a URL
 * from string resources through an ACTION_VIEW intent. The Google+ button first tries that app
 * directly and falls back to a web link. The navigation area and back key use the sliding menu,
 * user role and navigation helpers inherited from ParentActivity.
 */
package com.torvobex.transportmanager.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvobex.transportmanager.R;
import com.torvobex.transportmanager.classes.UrlContainer;

@SuppressWarnings("deprecation")
public class AboutusActivity extends ParentActivity {

	Context context;

	Toolbar toolbar;
	TextView toolbar_tv;
	LinearLayout navigation_lt;

	TextView textView_version;
	TextView privacyPolicy_tv;
	/**
	 * Supplies privacypolicy_url for the link text, so it is created in onCreate before that text
	 * is built.
	 */
	UrlContainer urlContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_dialog);

		context = this;
		urlContainer = new UrlContainer();
		toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar_tv = (TextView) findViewById(R.id.toolbar_tv);
		navigation_lt = (LinearLayout) findViewById(R.id.navigation_lt);
		toolbar_tv.setText(context.getResources().getString(R.string.about_us));

		Button google_btn = (Button) findViewById(R.id.button_google_plus);
		Button linked_btn = (Button) findViewById(R.id.linkedin);
		Button facebook_btn = (Button) findViewById(R.id.facebook);
		Button twitter_btn = (Button) findViewById(R.id.twitter);
		Button youtube_btn = (Button) findViewById(R.id.youtube);

		textView_version = (TextView) findViewById(R.id.textView_version);

		if ("com.sharjahprivateeducationauthority.transportmanager".equals("com.sharjahprivateeducationauthority.transportmanager")) {

			// LinkMovementMethod is what lets a tap on the anchor produced by Html.fromHtml open
			// the privacy-policy URL; setText alone would only render it as styled text.
			privacyPolicy_tv = (TextView) findViewById(R.id.privacy_policy_tv);
			privacyPolicy_tv.setClickable(true);
			privacyPolicy_tv.setMovementMethod(LinkMovementMethod.getInstance());
			String text = "<a href='" + urlContainer.privacypolicy_url + "'>Our Privacy Policy</a>";
			privacyPolicy_tv.setText(Html.fromHtml(text));
		}

		navigation_lt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls toggle on the inherited sliding menu when it is already showing, otherwise
				// showMenu.
				if (menu_sliding.isMenuShowing()) {
					menu_sliding.toggle();
				} else {
					menu_sliding.showMenu();
				}
			}
		});

		google_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty profile string is passed through as the customAppUri extra.
				openGPlus("");
			}
		});

		linked_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getString(R.string.likedin_link))));
			}
		});

		facebook_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getString(R.string.facebook_link))));
			}
		});

		twitter_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getString(R.string.twitter_link))));
			}
		});

		youtube_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
						.getString(R.string.utube_link))));
			}
		});

		setCurrentVersion();

	}

	@Override
	public void onBackPressed() {
		try {
			// Tag vendors go back to their own screen and everyone else goes home, then finish
			// removes this activity. If user_role is null, equals throws, the catch prints the
			// trace and finish is skipped.
			if (user_role.equals("tag-vendor")) {
				callTagVendor();
			} else {
				callHome();
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets the Google+ gateway activity by explicit class name. If that app is not installed,
	 * startActivity throws ActivityNotFoundException and the googleplusurl web link is opened
	 * instead.
	 */
	private void openGPlus(String profile) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.google.android.apps.plus",
					"com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", profile);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
					.getString(R.string.googleplusurl))));
		}
	}

	/**
	 * Reads versionName for this package from PackageManager. On any failure the trace is printed
	 * and the version view keeps its layout text.
	 */
	private void setCurrentVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			String currentVersion = pInfo.versionName;

			textView_version.setText(currentVersion);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
