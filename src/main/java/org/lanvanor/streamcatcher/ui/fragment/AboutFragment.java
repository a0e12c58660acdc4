package org.lanvanor.streamcatcher.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import org.lanvanor.streamcatcher.R;
import org.lanvanor.streamcatcher.helpers.DebugInformationRetriever;
import org.lanvanor.streamcatcher.helpers.ExxtractorConnectionFacade;
import org.lanvanor.streamcatcher.ui.AudioEverywhereApplication;
import org.lanvanor.streamcatcher.ui.helpers.CopyrightView;

public class AboutFragment extends MainFragment {
	private static final String LOG_TAG = "AboutFragment";
	
	@Inject
	ExxtractorConnectionFacade mConnectionFacade;
	
	@Inject
	DebugInformationRetriever mDebugInformationRetriever;
	
	Switch mDemoEnabledSwitch;
	
	/**
	 * True unless the last demo prompt was declined or cancelled; it decides whether the next
	 * switch-off opens the contact options, and the off branch resets it to true after skipping
	 * once.
	 */
	Boolean mShouldShowContactMessage = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The graph injects here first because onResume, which runs later, reads
		// mConnectionFacade.
		AudioEverywhereApplication.getObjectGraph().inject(this);
		final View toReturn = inflater.inflate(
				R.layout.about_fragment, container, false);

		String applicationVersionText = CopyrightView
				.getAppVersionText(getActivity());

		final TextView version = (TextView) toReturn.findViewById(R.id.about_app_version);
		version.setText(applicationVersionText);

		final View contactButton = toReturn
				.findViewById(R.id.contactUsOption);
		if (appCanSendEmail()) {
			contactButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendEmailIntent();
				}
			});
		} else {
			contactButton.setVisibility(View.GONE);
		}

		final View helpButton = toReturn.findViewById(R.id.helpOption);
		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startHelp();
			}
		});
		
		final View demoModeOption = toReturn
				.findViewById(R.id.demoModeOption);
		if (getResources().getBoolean(R.bool.shouldEnableDemoMode)) {
			demoModeOption.setVisibility(View.VISIBLE);
		} else {
			demoModeOption.setVisibility(View.GONE);
		}


		reconfigureActionBar();

		String copyright = CopyrightView
				.getCopyrightText(getActivity());

		final TextView copyrightLabel = (TextView) toReturn
				.findViewById(R.id.copyright_label);
		copyrightLabel.setText(copyright);
		
		return toReturn;
	}

	private boolean appCanSendEmail() {
		final Intent emailIntent = getIntentForEmailSending();
		final PackageManager packageManager = getActivity()
				.getPackageManager();

		// resolveActivity returns null when no installed activity accepts the intent; it is the
		// same intent that sendEmailIntent sends, so the check matches the real send.
		return emailIntent.resolveActivity(packageManager) != null;
	}

	@Override
	public void onResume() {
		super.onResume();
		changeStatusBarName(getString(R.string.about_title));
		
		// The switch is set up in onResume, when getView() is available. The listener of an
		// earlier resume is removed and setChecked runs before the new one is attached, so
		// restoring the stored state runs neither the demo prompt nor the contact options.
		mDemoEnabledSwitch = (Switch) getView().findViewById(R.id.demoModeSwitch);
		mDemoEnabledSwitch.setOnCheckedChangeListener(null);
		mDemoEnabledSwitch.setChecked(mConnectionFacade.isDemoModeEnabled());
		
		
		mDemoEnabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					final boolean isChecked) {
				// Checking the switch only opens the prompt: the facade stays unchanged until Yes
				// is pressed, although the switch already shows on.
				if (isChecked) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity())
							.setTitle(
									getString(R.string.demoModeAlertTitle))
							.setMessage(getString(R.string.demoModeMessage))
							.setCancelable(true)
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Trace: unchecking fires the listener with false, the
											// facade is still off so nothing is written, and the
											// false flag skips the contact options and is then
											// reset to true.
											mShouldShowContactMessage = false;
											mDemoEnabledSwitch.setChecked(false);
										}
									})
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mShouldShowContactMessage = true;
											mConnectionFacade.setDemoModeEnabled(isChecked);
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialogInterface) {
											// After a cancel the switch stays on while the facade
											// stays off; the next uncheck skips the contact
											// options once and then restores the flag.
											mShouldShowContactMessage = false;

										}
									});
					builder.show();
				} else {
					// The setter runs only when the facade reports demo mode on, so an uncheck
					// after No or cancel writes nothing.
					if (mConnectionFacade.isDemoModeEnabled()) {
						mConnectionFacade.setDemoModeEnabled(isChecked);
					}
					if (mShouldShowContactMessage) {
						// The transition flag is set once demo mode is off, on the connection now
						// in use, and cleared on it when the contact options dialog is dismissed.
						mConnectionFacade.setDemoTransition(true);
						showContactOptions();
					} else {
						mShouldShowContactMessage = true;
					}
				}
				
			}
		});
	}

	private void sendEmailIntent() {
		try {
			final Intent intent = getIntentForEmailSending();
			// The body text is the issue prompt followed by debug details that are read from the
			// activity's base context.
			String text = getString(R.string.emailDescribeIssue)
					+ mDebugInformationRetriever.getDebugInformationForContext(
							getActivity().getBaseContext(), mSkinManager);

			intent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(intent);
		} catch (Exception e) {
			// Meaning that there is no email client.
			showErrorMessage(getString(R.string.error_cantSendEmail));
			Log.e(LOG_TAG, getString(R.string.error_cantSendEmail), e);
		}
	}
	
	private void showActionError(){
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.title_error))
		.setMessage(getString(R.string.action_error_message))
		.setCancelable(true)
		.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		dialog.show();
	}


	private void showContactOptions() {
		// Item positions match the switch below: 0 is cancel, 1 is call, 2 is email and 3 is the
		// web page; 0 falls to default and only lets the list close.
		final CharSequence[] options = {
				getString(R.string.contactCancel),
				getString(R.string.contactAlertOptionCall),
				getString(R.string.contactAlertOptionEmail),
				getString(R.string.contactAlertOptionSeePage) };

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.contactAlertTitle))				
				.setItems(options, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri
									.parse(getString(R.string.contactNumberUrl)));
							// A flags value of 0 asks for all matching activities; a null or empty
							// list means nothing can dial, so an error dialog is shown instead of
							// starting the intent.
							List<ResolveInfo> availableApps = getActivity()
									.getBaseContext().getPackageManager()
									.queryIntentActivities(callIntent, 0);
							if (availableApps == null
									|| availableApps.isEmpty()) {
								showActionError();
							} else {
								startActivity(callIntent);
							}
							break;
						case 2:
							sendEmailIntent();
							break;
						case 3:
							Intent browserIntent = new Intent(Intent.ACTION_VIEW);
							browserIntent.setData(Uri.parse(getString(R.string.contactWebpageUrl)));
							startActivity(browserIntent);
							break;
						default:
							break;
						}						
					}
				}).create();
		// A list dialog dismisses itself after an item is tapped, so the transition flag is
		// cleared whichever option is chosen, and also when the dialog is cancelled.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mConnectionFacade.setDemoTransition(false);	
			}
		});
		dialog.show();
	}

	@NonNull
	private Intent getIntentForEmailSending() {
		// ACTION_SENDTO with a mailto URI restricts the handlers to email apps; the subject is set
		// here and sendEmailIntent adds the body.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", getString(R.string.supportEmail), null));

		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
		return intent;
	}

	@Override
	public void reconfigureActionBar() {
		// Passes the menu icon and the skin's primary color to the superclass helper, then sets
		// the about title, which onResume also sets.
		applyThemeOnActionBarAndResourceImage(R.drawable.ic_menu,
				mSkinManager.getPrimaryColor());

		changeStatusBarName(getString(R.string.about_title));
	}

	/**
	 * Shown when building or starting the email intent throws; its Yes button only cancels the
	 * dialog.
	 */
	private void showErrorMessage(String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(getString(R.string.title_error_mail));
		alertBuilder.setMessage(message);
		alertBuilder.setCancelable(true);
		alertBuilder.setPositiveButton(getString(android.R.string.yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog errorAlert = alertBuilder.create();
		errorAlert.show();
	}
}
