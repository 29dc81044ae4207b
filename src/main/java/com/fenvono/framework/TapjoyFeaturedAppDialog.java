/*
 * A dialog with an icon, a text line and a button stacked vertically; setValues fills it for one
 * featured app, and the button later reads the redirect URL that setValues stored.
 */
package com.fenvono.framework;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows Tapjoy's featured app: its icon, name, description, cost and the amount that installing
 * it earns. The button opens the app's page.
 */
public class TapjoyFeaturedAppDialog extends Dialog
{
	protected MassAndroidActivity activity_;
	protected ImageView icon_;
	protected TextView text_;
	protected String redirectURL_;
	
	public TapjoyFeaturedAppDialog(MassAndroidActivity activity)
	{
		super(activity);
		activity_ = activity;
		
		icon_ = new ImageView(activity);
		text_ = new TextView(activity);
		Button button = new Button(activity);
		button.setText("Get it");
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The dialog is closed before the page is opened; the URL used is whatever the
				// last setValues stored.
				dismiss();
				activity_.androidOpenUrl(redirectURL_);
			}
		});
		
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(icon_);
		layout.addView(text_);
		layout.addView(button);
		setContentView(layout);
	}
	
	public void setValues(int amount, String description, String iconURL, String name, int cost, String redirectURL)
	{
		redirectURL_ = redirectURL;
		setTitle(name);
		// For example, description "A puzzle game", cost 0 and amount 50 give three lines: the
		// description, "Cost: 0" and "Earn: 50".
		text_.setText(description + "\nCost: " + cost + "\nEarn: " + amount);
		// Clears the previous app's icon so it is not shown while the new one loads.
		icon_.setImageDrawable(null);
		
		// The icon is fetched off the UI thread and shown when it loads
		final String url = iconURL;
		new Thread()
		{
			public void run()
			{
				try
				{
					InputStream in = new URL(url).openStream();
					final Drawable icon = Drawable.createFromStream(in, url);
					in.close();
					// Views may only be changed on the UI thread, so the decoded icon is handed
					// back there.
					activity_.runOnUiThread(new Runnable()
					{
						public void run()
						{
							icon_.setImageDrawable(icon);
						}
					});
				}
				catch(Exception e)
				{
				}
			}
		}.start();
	}
}
