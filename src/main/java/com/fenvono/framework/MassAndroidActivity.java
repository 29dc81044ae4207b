/*
 * Connects a game's GL view (MassGLSurfaceView) to Android dialogs, sensors, ad, social and
 * payment SDKs. Game-side calls (the android* methods) store their arguments in fields and post a
 * Message whose arg1 picks an action, which the handler then runs on the UI thread. Every purchase
 * path looks up purchaseProductId_ in the parallel STORE_PRODUCT_* tables and ends in
 * closePurchase, cancelPurchase or informOfFailedPurchase, which report back to the GL view.
 * Resource files are copied from the APK's gameData assets into assetsDirectory. A copy failure
 * sets clearSdCache_ and finishes the activity, and onDestroy then empties that directory.
 */
package com.fenvono.framework;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.greystripe.android.sdk.GSSDK;
import com.fenvono.store.BillingService;
import com.fenvono.store.Consts;
import com.fenvono.store.PurchaseObserver;
import com.fenvono.store.ResponseHandler;
import com.millennialmedia.android.MMAdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.R;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.openfeint.internal.OpenFeintInternal;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * As a PaymentActivity subclass it receives the onPayment* callbacks from makePayment, and it
 * implements the sensor, featured-app and ad listener interfaces so that the activity itself is
 * the target of those callbacks.
 */
public abstract class MassAndroidActivity extends PaymentActivity 
										  implements SensorEventListener, TapjoyFeaturedAppNotifier, MMAdView.MMAdListener {
	
	//--- Tapjoy featured app ---
	public TapjoyFeaturedAppDialog tapjoyFeaturedAppDialog_;
	
	//--- accelerometer ------
	protected static SensorManager mSensorManager;
	/**
	 * Shared statics; onPause and onResume unregister and register this activity with them only
	 * while isAccelerometerActive_ is true and mSensorManager is non-null.
	 */
	protected static Sensor mAccelerometer;
	
	//--- Konstanten ---
	// Handler messages
	public static final int HANDLER_SHOW_LOADING_INDICATOR = 0;
	/**
	 * These codes travel in Message.arg1, not Message.what; the handler compares only arg1, and a
	 * code not in its chain does nothing.
	 */
	public static final int HANDLER_HIDE_LOADING_INDICATOR = 1;
	public static final int HANDLER_SHOW_PAYMENT_DIALOG = 2;
	public static final int HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG = 3;
	public static final int HANDLER_INIT_TAPJOY = 4;
	public static final int HANDLER_OPEN_FEINT_DASHBOARD_OPEN = 5;
	public static final int HANDLER_SHOW_GREYSTRIPE_AD = 6;
	public static final int HANDLER_INIT_OPENFEINT = 7;
	public static final int HANDLER_INIT_GREYSTRIPE = 8;
	public static final int HANDLER_SHOW_ALERT_DIALOG = 9;
	public static final int HANDLER_PAYPAL_LOAD_LIBRARY = 10;
	public static final int HANDLER_LOAD_RESOURCES_FIRST_TIME = 11;
	public static final int HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR = 12;
	public static final int HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR = 13;
	public static final int HANDLER_SHOW_TAPJOY_FEATURED_APP = 14;
	public static final int HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW = 15;
	public static final int HANDLER_SHOW_INTERSTITIAL_AD = 16;
	/**
	 * Posted by purchaseProductAndroidStore, so a HANDLER_SHOW_PAYMENT_DIALOG reaches
	 * sendAndroidStoreRequest after two handler passes.
	 */
	public static final int HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG = 17;
	
	// Paypal
	protected static final int REQUEST_PAYPAL_CHECKOUT = 201;
	
	//--- allgemeine Vars ---
	public static boolean useDownloader_ = false;
	/**
	 * Used as the merchant name on PayPal payments.
	 */
	public static String appName = "";
	
	// OpenFeint
	public static String openFeintName = "";
	public static String openFeintShortName = "";
	/**
	 * androidOpenFeintInit does not set this one, so it must already hold its value when
	 * HANDLER_INIT_OPENFEINT runs.
	 */
	public static String openFeintID = "";
	public static String openFeintKey = "";
	public static String openFeintSecret = "";
	
	// Tapjoy
	public static String tapjoyAppId = "";
	public static String tapjoySecretKey = "";
	
	// Greystripe
	public static String greystripeAppId = "";
	
	// Paypal
	public static String paypalAppId = "";
	public static String paypalRecipient = "";
	/**
	 * Passed with paypalAppId to PayPal.initWithAppID in initLibrary.
	 */
	public static int paypalEnvironment = 0;
	
	// Asset Dir
	public static String assetsDirectory = "";
	public static String dataDirectory = "";
	
	// Configuration file
	public static String FILE_CONFIG_URL = "";
	// Config file version
	public static String CONFIG_VERSION = "";
    
	public static String DATA_PATH = "";
	
	public static String USER_AGENT = "";

	// Store products
	public static int STORE_PRODUCT_NUMBER = 0;
	/**
	 * Parallel tables: index i describes one product in every STORE_PRODUCT_* array, and lookups
	 * run index from 0 to STORE_PRODUCT_NUMBER - 1, so each array needs at least that many
	 * entries.
	 */
	public static String[] STORE_PRODUCT_ID = new String[0];
	public static String[] STORE_PRODUCT_NAME = new String[0];
	public static float[] STORE_PRODUCT_COST = new float[0];
	// Fortumo
	public static String[] STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[0];
	public static String[] STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[0];
	// Android Market
	public static String[] STORE_PRODUCT_ANDROID_MARKET_ID = new String[0];
	/**
	 * Read into sendAndroidStoreRequest's local copy together with the market id at the same
	 * index.
	 */
	public static Managed[] STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = new Managed[0];
	public static enum Managed { MANAGED, UNMANAGED };
	
	//--- vars ---
	protected static boolean isAccelerometerActive_ = false;
	
	// View
	protected MassGLSurfaceView mGLView;
	
	// Flurry
	public static boolean isFlurryActive_ = false;
	public static String flurryKey_ = "";

	// Store
	public String purchaseProductId_ = "";
	/**
	 * Unbound in onDestroy; when it is null, sendAndroidStoreRequest sends nothing.
	 */
	protected BillingService mBillingService;
	protected Handler mStoreHandler;
	/**
	 * Registered with ResponseHandler in onStart and unregistered in onStop, so billing results
	 * reach it only while the activity is started.
	 */
	protected MassPurchaseObserver mStorePurchaseObserver;
	
	// Tapjoy
	public boolean isTapjoyFeaturedApp_ = true;
	
	// MillenialMedia
	protected static String interstitialAdId_;
	/**
	 * Created on the first interstitial request and reused after that.
	 */
	protected MMAdView interAdView_;
	
	// PayPal
	protected boolean _paypalLibraryInit = false;
	
	public boolean isPaused_ = true;
	public boolean isFocused_ = false;
	
	public boolean isXperiaPlay_ = false;
	
	// Loading indicator
	protected ProgressDialog loadingIndicator_ = null;
	
	/**
	 * Set whenever a resource copy fails with _restartGame true; onDestroy reads it to decide
	 * whether to delete the files under assetsDirectory.
	 */
	protected boolean clearSdCache_ = false;
	
	//--- Pop up system ---
	protected int popUpId_;
	/**
	 * Filled by androidStartPopUp and read only when HANDLER_SHOW_ALERT_DIALOG is handled, so a
	 * second call before then replaces the content the first dialog shows.
	 */
	protected String popUpTitle_;
	protected String popUpMessage_;
	protected boolean popUpIsCancel_;
	protected String popUpCancelText_;
	protected boolean popUpIsOk_;
	protected String popUpOkText_;
	protected boolean popUpIsOkSecond_;
	protected String popUpOkSecondText_;
	
	//--- Handler ----
	protected final Handler handler = new Handler() 
	{
		  // The Handler is built without a Looper while the activity is constructed, so it binds
		  // to that thread's looper (the main thread), and every branch below runs on the UI
		  // thread in posting order.
		  @Override
		  public void handleMessage(Message msg) 
		  {
			  //--- UI thread operations ---
				  if(msg.arg1 == HANDLER_SHOW_LOADING_INDICATOR)
				  {
					  // Any earlier indicator is dismissed before a new one is created, so
					  // loadingIndicator_ always refers to the only live one.
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  loadingIndicator_ = ProgressDialog.show(MassAndroidActivity.this, 
							  								  "", "Loading...", true);
				  }
				  else if(msg.arg1 == HANDLER_HIDE_LOADING_INDICATOR)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
				  }
				  else if(msg.arg1 == HANDLER_SHOW_PAYMENT_DIALOG)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  // A generic payment request goes to the Android store path, which posts
					  // HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG in turn.
					  purchaseProductAndroidStore();
				  }
				  else if(msg.arg1 == HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG)
				  {
					  sendPaypalRequest();
				  }
				  else if(msg.arg1 == HANDLER_OPEN_FEINT_DASHBOARD_OPEN)
				  {
					  // The dashboard opens only after HANDLER_INIT_OPENFEINT has created the
					  // OpenFeint instance; before that the request is dropped.
					  if(OpenFeintInternal.getInstance() != null)
					  {
						  Dashboard.open();
					  }
				  }
				  else if(msg.arg1 == HANDLER_INIT_OPENFEINT)
				  {
					  OpenFeintSettings settings = 
									  new OpenFeintSettings(openFeintName, openFeintKey, 
											  openFeintSecret, openFeintID);
													  
					  // The delegate overrides nothing, so OpenFeint's default callbacks apply.
					  OpenFeint.initialize(MassAndroidActivity.this, 
												   settings, 
					                               new OpenFeintDelegate() 
					                               {
					                               });
				  }
				  else if(msg.arg1 == HANDLER_INIT_TAPJOY)
				  {
					  TapjoyConnect.requestTapjoyConnect(MassAndroidActivity.this, tapjoyAppId, tapjoySecretKey);
				  }
				  else if(msg.arg1 == HANDLER_INIT_GREYSTRIPE)
				  {
					  GSSDK.initialize(getApplicationContext(), greystripeAppId);
				  }
				  else if(msg.arg1 == HANDLER_SHOW_GREYSTRIPE_AD)
				  {
					  GSSDK.getSharedInstance().displayAd(MassAndroidActivity.this);
				  }
				  else if(msg.arg1 == HANDLER_SHOW_ALERT_DIALOG)
				  {
					  AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				      alertDialog.setTitle(popUpTitle_);
				      alertDialog.setMessage(popUpMessage_);
				      
				      // Button codes sent to popUpButton: neutral (second OK) is 1, positive is 0,
				      // negative is -1; a flag left false omits that button.
				      if(popUpIsOkSecond_)
				      {
					      alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, 
					    		  				popUpOkSecondText_, 
					    		  				new DialogInterface.OnClickListener() 
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								mGLView.popUpButton(popUpId_, 1);
					    	  							}
					      							});
				      }
				      if(popUpIsOk_)
				      {
					      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, 
					    		  				popUpOkText_, 
					    		  				new DialogInterface.OnClickListener() 
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								mGLView.popUpButton(popUpId_, 0);
					    	  							}
					      							});
				      }
				      if(popUpIsCancel_)
				      {
					      alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, 
					    		  				popUpCancelText_, 
					    		  				new DialogInterface.OnClickListener() 
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								mGLView.popUpButton(popUpId_, -1);
					    	  							}
					      							});
				      }
				      
				      alertDialog.show();
				  }
				  else if(msg.arg1 == HANDLER_PAYPAL_LOAD_LIBRARY)
				  {
					  // Load the PayPal library in a separate thread
					  if (isOnline())
					  {
						  // initLibrary runs on a worker thread so the UI thread is not blocked;
						  // when offline nothing starts and _paypalLibraryInit stays false.
						  Thread libraryInitializationThread = new Thread() 
						  									   {
							  										public void run() 
							  										{
							  											initLibrary();
							  										}
						  									   };
						  libraryInitializationThread.start();
					  }
				  }
				  else if(msg.arg1 == HANDLER_LOAD_RESOURCES_FIRST_TIME)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				      alertDialog.setTitle(R.string.load_resources_first_time_title);
				      alertDialog.setMessage(getString(R.string.load_resources_first_time_message));
				      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", 
					    		  			new DialogInterface.OnClickListener()  
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								
					    	  							}
					      							});
				      alertDialog.show();
				      
					  // The GL view is paused while the notice shows, and this branch does not
					  // resume it; the OK button does nothing.
					  if(mGLView != null)
				      {
				    	  mGLView.onPause();
				      }
				  }
				  else if(msg.arg1 == HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				      alertDialog.setTitle(R.string.load_resources_create_directory_error_title);
				      
				      //--- Check for USB cable connection ---
				      String sd_card_state = Environment.getExternalStorageState();
				      // MEDIA_SHARED means the storage is mounted over USB to a computer, so the
				      // app cannot write to it and the message asks for the cable to be removed.
				      if(android.os.Environment.MEDIA_SHARED.equals(sd_card_state)) 
				      {
				    	  alertDialog.setMessage(getString(R.string.load_resources_create_directory_error_message) +
				    			  					   " Please unplug the USB cable.");
				      }
				      else
				      {
				    	  alertDialog.setMessage(getString(R.string.load_resources_create_directory_error_message));
				      }
				      
				      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", 
				    		  				new DialogInterface.OnClickListener() 
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								// Both resource-error dialogs end the activity when
					    	  								// OK is pressed, so onDestroy runs and can clear the
					    	  								// cache.
					    	  								finish();
					    	  							}
					      							});
				      alertDialog.show();
				      
					  if(mGLView != null)
				      {
				    	  mGLView.onPause();
				      }
				  }
				  else if(msg.arg1 == HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				      alertDialog.setTitle(R.string.load_resources_copy_file_error_title);
				      alertDialog.setMessage(getString(R.string.load_resources_copy_file_error_message));
				      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", 
				    		  				new DialogInterface.OnClickListener() 
					      							{
					    	  							public void onClick(DialogInterface dialog, int which) 
					    	  							{
					    	  								finish();
					    	  							}
					      							});
				      alertDialog.show();
					 
					  if(mGLView != null)
				      {
				    	  mGLView.onPause();
				      }
				  }
				  else if(msg.arg1 == HANDLER_SHOW_TAPJOY_FEATURED_APP)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(MassAndroidActivity.this);
				  }
				  else if(msg.arg1 == HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  try
					  {
						  // The catch also covers a null tapjoyFeaturedAppDialog_, so a missing
						  // dialog leaves the screen unchanged.
						  tapjoyFeaturedAppDialog_.show();
					  }
					  catch(Exception e)
					  {
						  
					  }
				  }
				  else if(msg.arg1 == HANDLER_SHOW_INTERSTITIAL_AD)
				  {
					  // The ad id and listener are applied only when the view is first built, so
					  // later ids passed to androidShowInterstitialAd do not change this view.
					  if(interAdView_ == null)
					  {
						  interAdView_ = new MMAdView(MassAndroidActivity.this, interstitialAdId_, "MMFullScreenAdTransition", true, null);
						  interAdView_.setId(1897808291);
						  interAdView_.setListener(MassAndroidActivity.this);
					  }
					  interAdView_.callForAd();
				  }
				  else if(msg.arg1 == HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG)
				  {
					  if(loadingIndicator_ != null)
						  loadingIndicator_.dismiss();
					  
					  sendAndroidStoreRequest();
				  }
		  }
	};
	
	/**
	 * Stores the id, then posts a request that loads or reuses the interstitial view on the UI
	 * thread.
	 */
	public void androidShowInterstitialAd(String _adId)
	{
		interstitialAdId_ = _adId;
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_INTERSTITIAL_AD;
		handler.sendMessage(msg);
	}
	
	@Override
	public void MMAdClickedToNewBrowser(MMAdView adview)
	{
	}
	
	@Override
	public void MMAdClickedToOverlay(MMAdView adview)
	{
	}
	
	@Override
	public void MMAdOverlayLaunched(MMAdView adview)
	{
	}
	
	@Override
	public void MMAdReturned(MMAdView adview)
	{
		// An ad that has arrived is reported to the native side; the other MMAdView callbacks are
		// ignored.
		if(mGLView != null)
		{
			mGLView.nativeShowAdIntersitital();
		}
	}
	
	@Override
	public void MMAdFailed(MMAdView adview)
	{
	}
	
	@Override
	public void MMAdRequestIsCaching(MMAdView adview)
	{
	}
	
	@Override
	public void MMAdCachingCompleted(MMAdView adview, boolean success)
	{
	}
	

	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject)
	{
		// Copies the offer into the custom dialog when one exists, queues showing it on the UI
		// thread and tells the native side an offer arrived.
		if(tapjoyFeaturedAppDialog_ != null)
		{
			tapjoyFeaturedAppDialog_.setValues(featuredAppObject.amount, 
												featuredAppObject.description, 
												featuredAppObject.iconURL, 
												featuredAppObject.name, 
												featuredAppObject.cost, 
												featuredAppObject.redirectURL);
		}
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_TAPJOY_FEATURED_APP_CUSTOM_VIEW;
		handler.sendMessage(msg);
		
		if(mGLView != null)
		{
			mGLView.nativeShowTapjoyFeaturedApp();
		}
	}
	
	public void androidCheckResourceFile(String filename)
	{
		// The one-argument form always finishes the activity on a copy error.
		androidCheckResourceFile(filename, true);
	}
	
	public void androidCheckResourceFile(String filename, boolean _restartGame)
	{
		// With the downloader in use, the files are expected to be in place already, so nothing is
		// checked.
		if(useDownloader_ == true)
		{
			// nothing to copy when the downloader is used
		}
		else
		{
			boolean isDirectoryError = false;
			boolean isFileError = false;
			
			// Create assets directory if it does not exist
			File mDataDir = null;
			try
			{
				// new File throws only for a null path, so mDataDir is null only when
				// assetsDirectory is null.
				mDataDir = new File(assetsDirectory);
			}
			catch (Exception e) 
			{
				isDirectoryError = true;
			}
	
			if(mDataDir == null)
			{
				if(_restartGame)
				{
					clearSdCache_ = true;
					this.finish();
				}
			}
			else
			{
				// mkdirs creates missing parents; existence is checked again afterwards because
				// both calls report failure only through their return value.
				if (!mDataDir.exists()) 
				{
					mDataDir.mkdirs();
					mDataDir.mkdir();
							
					if (!mDataDir.exists())
					{
						isDirectoryError = true;
					}
				}
						
				// Copy resource
				File resourceFile = null;
				try
				{
					// The path is plain concatenation, so assetsDirectory needs a trailing
					// separator for the file to land inside that directory.
					resourceFile = new File(assetsDirectory + filename);
				}
				catch (Exception e) 
				{
				}
				
				if(resourceFile == null)
				{
					if(_restartGame)
					{
						clearSdCache_ = true;
						this.finish();
					}
				}
				else
				{
					// Check if file exist and has size > 0
					if((resourceFile.exists() == false) || (resourceFile.length() <= 0))
					{
						// The copy runs only when the file is missing or empty; an existing
						// non-empty file is kept as it is.
						AssetManager assetManager = getAssets(); 
						InputStream in = null;
						
						// A ".001" asset means the file is stored in numbered parts; when that
						// fails the unsplit asset is tried, and when both fail isFileError is set.
						boolean splittedFile_ = true;
					    try 
					    {
							in = assetManager.open("gameData/" + filename + ".001");
						} 
					    catch (Exception e1) 
					    {
					    	try
					    	{
					    		in = assetManager.open("gameData/" + filename);
					    		splittedFile_ = false;
					    	}
					    	catch (Exception e2) 
							{
								isFileError = true;
								in = null;
							}
						}
					    
					    if(in != null && !isFileError)
					    {
		            		OutputStream out = null;
		            		try
		            		{
		            			// Opening the FileOutputStream truncates any empty leftover file,
		            			// and every part is then appended in order to this one stream.
		            			out = new FileOutputStream(assetsDirectory + filename);
		            			copyFile(in, out);
		            			in.close();
		            			if(splittedFile_ == true)
		            			{
			            			// Part names are zero-padded to three digits, e.g. part 7
			            			// opens ".007" and part 12 opens ".012"; at most 50 parts are
			            			// read.
			            			for(int part=2;part<=50;part++)
			            			{
			            				try
			            				{
			            					in = assetManager.open("gameData/" + filename + 
			            											((part < 10) ? (".00") : (".0")) + part);
				            			} 
			            				catch (Exception e1) 
			            				{
			            					in = null;
										}
			            				
			            				if(in != null)
					            		{
			            					// Transfer bytes from in to out
					            			copyFile(in, out);
					            			in.close();
					            		}
			            				else
			            				{
			            					// The first missing part ends the loop, so a gap in
			            					// the numbering stops the copy there.
			            					part = 51;
			            				}
			            			}
		            			}
		            			out.flush();
		            			out.close();
		            		} 
		            		catch (Exception e) 
		            		{
		            			in = null;
		            			
		            			isFileError = true;
		            			try
		            			{
		            				out.close();
		            			}
		            			catch (Exception e2)
		            			{
		            			}
		            		}
		                }
					}
					
					// Errors are acted on only when _restartGame is true; otherwise a failed copy
					// returns without any report.
					if(_restartGame)
					{
						if(isDirectoryError == true)
						{
							clearSdCache_ = true;
							this.finish();
						}
						else if(isFileError == true)
						{
							clearSdCache_ = true;
							this.finish();
						}
					}
			    }
			}
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read; it closes
	 * neither stream, so the caller can keep appending parts to the same output.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException 
	{
	    byte[] buffer = new byte[1024];
	    int read;
	    while ((read = in.read(buffer)) != -1) 
	    {
	      out.write(buffer, 0, read);
	    }
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Window focus is forwarded separately from onPause and onResume, so the view can tell
		// focus loss apart from a full pause.
		if(hasFocus)
		{
			if(mGLView != null)
	        {
	    		mGLView.onResumeFocus();
	        }
		}
		else
		{
			if(mGLView != null)
	        {
	    		mGLView.onPauseFocus();
	        }
		}
	}
	
	@Override 
	protected void onPause() 
	{
		super.onPause();
		
		// Sensor updates stop while the activity is paused and are registered again in onResume.
		if(isAccelerometerActive_ == true)
		{
			if(mSensorManager != null)
			{
				mSensorManager.unregisterListener(this);
			}
		}
		
		if(mGLView != null)
	    {
			mGLView.onPause();
	    }
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if(isAccelerometerActive_ == true)
		{
			if(mSensorManager != null)
			{
				mSensorManager.registerListener(this, 
											mAccelerometer,
								            SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		
		// The GL view is created on the first resume and set as the content view; later resumes
		// only resume it.
		if(mGLView == null)
		{
			mGLView = new MassGLSurfaceView(this, this);
			setContentView(mGLView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
					   ViewGroup.LayoutParams.FILL_PARENT));
		}
		else
		{
			mGLView.onResume();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// onPause is called directly to stop the sensor and the GL view while the quit dialog
		// shows; No and cancel call onResume the same way, and Yes finishes the activity.
		this.onPause();
		
	     AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	     alertDialog.setMessage("Are you sure you want to quit?");
	     alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
	     {            
	    	 public void onClick(DialogInterface dialog, int which) 
	    	 {
	    		 MassAndroidActivity.this.finish();
	    	 }        
	     });
	     alertDialog.setButton2("No",
						        new DialogInterface.OnClickListener()
							    {
							    	public void onClick(DialogInterface dialog, int which)
							    	{
							    		MassAndroidActivity.this.onResume();
							    	}
							    });
	     alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	     {
	    	 public void onCancel(DialogInterface dialog)
	    	 {
	    		 MassAndroidActivity.this.onResume();
	    	 }
	     });
	     alertDialog.show();
	}
	
	@Override 
	protected void onDestroy() 
	{ 
		super.onDestroy();
		
		// GLSurfaceView
		if(mGLView != null)
		{
			mGLView.onDestroy();
		}
		// Cleared after onDestroy so that the field no longer refers to the destroyed view.
		mGLView = null;
		
		// Clear cache
		if(clearSdCache_ == true)
		{
			try
			{
				boolean isOk = true;
				File mDataDir = new File(assetsDirectory);
			    
				// Each entry under assetsDirectory is deleted; File.delete fails on a non-empty
				// subdirectory, and any failure keeps the directory itself.
				if (mDataDir.exists()) 
				{
			      String[] list = mDataDir.list();

			      if (list != null) 
			      {
				      for (int j = 0, len = list.length; j < len; j++) 
				      {
				    	  String filename = list[j];
				    	  File file = new File(assetsDirectory + "/" + filename);
				    	  if(file != null)
				    	  {
				    		  if(!file.delete())
				    		  {
				    			  isOk = false;
				    		  }
				    	  }
				      }
			      }
				      
				  if(isOk)
				  {
					  mDataDir.delete();
				  }
				}
			}
			catch(Exception e)
			{
			}
		}
		
		// Store
		try
		{
			if(mBillingService != null)
			{
				// Exceptions from unbinding are swallowed so that teardown finishes.
				mBillingService.unbind();
			}
		}
		catch(Exception e)
		{
			
		}
    }
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Pairs with the unregister in onStop.
		ResponseHandler.register(mStorePurchaseObserver);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		ResponseHandler.unregister(mStorePurchaseObserver);
	}
	
    // AccelerometerListener
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{ 
	}
	
	// AccelerometerListener
	public void onSensorChanged(SensorEvent event) 
	{ 
		// Each axis is scaled by 0.1 and x is negated; e.g. values (9.8, 0, 0) reach the view as
		// (-0.98, 0, 0).
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		float invGravity = 0.1f;
	    
		if(mGLView != null)
		{
			mGLView.accelerate(invGravity * -x, invGravity * y, invGravity * z); 
		}
	}

	// Interface method
	public void androidChangeOrientation(int orient)
	{
		// 0 selects portrait; any other value selects landscape.
		if(orient == 0)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	public boolean isOnline() 
	{
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) 
        {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Reports online only when there is an active network that is both available and
            // connected.
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) 
            {
                return true;
            }
        }
        return false;
    }
	
	//--- Interface methods ---
	public void androidShowTapjoyFeaturedApp()
	{
		// Ignored while isTapjoyFeaturedApp_ is false; the handler then asks the Tapjoy instance
		// for an offer, which arrives in getFeaturedAppResponse.
		if(isTapjoyFeaturedApp_ == true)
		{
			Message msg = handler.obtainMessage();
			msg.arg1 = HANDLER_SHOW_TAPJOY_FEATURED_APP;
			handler.sendMessage(msg);
		}
	}
	
	public void androidStartGreystripeAd()
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_INIT_GREYSTRIPE;
		handler.sendMessage(msg);
	}
	
	public void androidShowGreystripeAd()
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_GREYSTRIPE_AD;
		handler.sendMessage(msg);
	}
	
	public boolean androidGreystripeIsReady()
	{
		// This runs on the calling thread; when displayAd reports nothing shown and the device is
		// online, SDK initialisation is queued again so a later call can succeed.
		if(GSSDK.getSharedInstance().displayAd(this.getParent()))
		{
			return true;
		}
		else
		{
			if(this.isOnline())
			{
				androidStartGreystripeAd();
			}
			
			return false;
		}
	}
	
	public void androidShowLoadingIndicator()
	{
		// A garbage collection is requested before the indicator is queued.
		System.gc();
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_LOADING_INDICATOR;
		handler.sendMessage(msg);
	} 
	
	public void androidHideLoadingIndicator()
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_HIDE_LOADING_INDICATOR;
		handler.sendMessage(msg);
	} 
	
	// OpenFeint
	public void androidOpenFeintInit(String key, String secret, String name, String short_name)
	{	
		// The values are stored first because the handler builds OpenFeintSettings from these
		// statics when the message is handled.
		openFeintName = name;
		openFeintShortName = short_name;
		openFeintKey = key;
		openFeintSecret = secret;
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_INIT_OPENFEINT;
		handler.sendMessage(msg);
	}
	
	public void androidOpenFeintLaunchDashboard()
	{
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_OPEN_FEINT_DASHBOARD_OPEN;
		handler.sendMessage(msg);
	}
	
	public void androidOpenFeintSetHighScore(String leaderboard, long hiscore, String display_text, boolean silently)
	{
		// Without an initialised OpenFeint instance the score is dropped; submit results and
		// exceptions are both ignored.
		if(OpenFeintInternal.getInstance() != null)
		{
			try
			{
				Score s = new Score(hiscore, display_text);
				Leaderboard l = new Leaderboard(leaderboard);
				
				s.submitTo(l, new Score.SubmitToCB()
				{
				    @Override
				    public void onSuccess(boolean newHighScore) 
				    { 
				    }
				    
				    @Override
				    public void onBlobUploadSuccess()
				    { 
				    }
				    
				    @Override
				    public void onFailure(String exceptionMessage) 
				    { 
				    }
				    
				    @Override
				    public void onBlobUploadFailure(String exceptionMessage)
				    { 
				    }
				}, silently);
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	// OpenFeint
	public void androidOpenFeintUnlockAchievement(String achievement, double percentComplete, boolean showUpdateNotification)
	{
		// Only a value of 100 or more unlocks the achievement; partial progress is not sent.
		if(OpenFeintInternal.getInstance() != null && percentComplete >= 100)
		{
			try
			{
				Achievement unlockedAchievement = new Achievement(achievement);
				unlockedAchievement.unlock(new Achievement.UnlockCB()
						 {
							@Override
							public void onSuccess(boolean newUnlock)
							{
							}

							@Override
							public void onFailure(String exceptionMessage)
							{
							}
						});
			}
			catch (Exception e)
			{

			}
		}
	}
	
	public void androidOpenUrl(String url)
	{
		// startActivity throws ActivityNotFoundException when no installed app handles the URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
	
	public void androidStartPopUp(int _id,
								  String popUpTitle,
								  String popUpMessage,
								  boolean isCancel,
								  String cancelText,
							      boolean isOk,
							      String okText,
							      boolean isOkSecond,
							      String okSecondText)
	{
		Log.v("MassAndroid", "androidStartPopUp");
		
		// The hide message is queued before the dialog message on the same handler, so any
		// indicator is dismissed before the popup appears.
		androidHideLoadingIndicator();
		
		popUpId_ = _id;
		popUpTitle_ = popUpTitle;
		popUpMessage_ = popUpMessage;
		popUpIsCancel_ = isCancel;
		popUpCancelText_ = cancelText;
		popUpIsOk_ = isOk;
		popUpOkText_ = okText;
		popUpIsOkSecond_ = isOkSecond;
		popUpOkSecondText_ = okSecondText;
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_ALERT_DIALOG;
		handler.sendMessage(msg);
	}
	
	//--- Store methods ---
	public void androidPurchaseProduct(String product_id)
	{
		// The id is stored because every later step and result callback reports
		// purchaseProductId_, not an argument.
		purchaseProductId_ = product_id;
		
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_PAYMENT_DIALOG;
		handler.sendMessage(msg);
	}
	
	public void purchaseProductFortumo()
	{
		boolean isProduct_ = false;
	    // The first table entry whose id matches wins; its Fortumo service id and secret come from
	    // the same index.
	    for(int index=0;index<MassAndroidActivity.STORE_PRODUCT_NUMBER;index++)
		{
	    	if(purchaseProductId_.equals(MassAndroidActivity.STORE_PRODUCT_ID[index]) == true)
			{
	    		isProduct_ = true;
	    		
	    		PaymentRequestBuilder builder = new PaymentRequestBuilder();
	    	    builder.setConsumable(false)
	    	    		.setDisplayString(MassAndroidActivity.STORE_PRODUCT_NAME[index])
	    	    		.setProductName(purchaseProductId_)
	    	        	.setService(MassAndroidActivity.STORE_PRODUCT_FORTUMO_SERVICE_ID[index],
	    	        				  MassAndroidActivity.STORE_PRODUCT_FORTUMO_IN_APP_SECRET[index]);
	    	    // The result arrives later through onPaymentSuccess, onPaymentFailed,
	    	    // onPaymentCanceled or onPaymentPending.
	    	    makePayment(builder.build());
	    	    
	    	    androidHideLoadingIndicator();
	    	    
	    	    break;
			}
		}
	    
	    // An id missing from the tables is reported as a failed purchase at once.
	    if(isProduct_ == false)
	    {
	    	this.informOfFailedPurchase();
	    }
	}
	
	public void purchaseProductPaypal()
	{
		// Before the library is ready the purchase fails immediately while loading starts in the
		// background, so the game has to retry once _paypalLibraryInit is true.
		if(_paypalLibraryInit == false)
  	    {
  	    	Message msg = handler.obtainMessage();
  	    	msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
 			handler.sendMessage(msg);
 			
 			this.informOfFailedPurchase();
  	    }
  	    else
  	    {
			Message msg = handler.obtainMessage();
			msg.arg1 = HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG;
			handler.sendMessage(msg);
  	    }
	}
	
	public void closePurchase()
	{
		androidHideLoadingIndicator();
		
		// mGLView is used without a null check, so these three result methods require the view to
		// exist.
		mGLView.nativeClosePurchase(purchaseProductId_);
	}
	
	public void informOfFailedPurchase()
	{
		androidHideLoadingIndicator();
		
		mGLView.nativeInformOfFailedPurchase(purchaseProductId_);
	}
	
	public void cancelPurchase()
	{
		androidHideLoadingIndicator();
		
		mGLView.nativeCancelPurchase(purchaseProductId_);
	}
	
	public class MassPurchaseObserver extends PurchaseObserver 
	{
        /**
         * The handler is passed to PurchaseObserver together with this activity.
         */
        public MassPurchaseObserver(Handler handler) 
        {
            super(MassAndroidActivity.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) 
        {
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) 
        {
            // Only the PURCHASED state is reported, and it reports purchaseProductId_, the last
            // requested product, rather than itemId; other states are ignored.
            if (purchaseState == Consts.PurchaseState.PURCHASED) 
            {
        	    MassAndroidActivity.this.closePurchase();
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) 
        {
            // RESULT_OK means only that the request was accepted; RESULT_USER_CANCELED becomes a
            // cancel and every other code becomes a failure.
            if (responseCode == Consts.ResponseCode.RESULT_OK) 
            {
                // request was accepted, the result arrives in onPurchaseStateChange
            } 
            else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
            {
        	    MassAndroidActivity.this.cancelPurchase();
            } 
            else 
            {
        	    MassAndroidActivity.this.informOfFailedPurchase();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
        {
        }
    }
	
	@Override
	protected void onPaymentCanceled(PaymentResponse response) 
	{
		cancelPurchase();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) 
	{
		informOfFailedPurchase();
	}

	@Override
	protected void onPaymentPending(PaymentResponse response) 
	{
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) 
	{
		closePurchase();
	}
	
	public void PayPalActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// RESULT_OK closes the purchase and RESULT_CANCELED cancels it; any other code does
		// nothing.
		switch (resultCode)
		{
		case RESULT_OK:
		    // The payment succeeded
		    String payKey = intent.getStringExtra("com.paypal.android.PAY_KEY");
		    closePurchase();
		    break;
		case RESULT_CANCELED:
		    // The payment was canceled
			cancelPurchase();
		    break;
		case 2:
		    // The payment failed
		    String errorID = intent.getStringExtra("com.paypal.android.ERROR_ID");
		    String errorMessage = intent.getStringExtra("com.paypal.android.ERROR_MESSAGE");
		    informOfFailedPurchase();
		    
		    // After a failure the library is loaded again through the handler, which happens only
		    // when the device is online.
		    Message msg = handler.obtainMessage();
	    	msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
			handler.sendMessage(msg);
		    break;
		default:
		    break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Only the PayPal checkout code is handled here; every other result goes to
		// PaymentActivity.
		if (requestCode == REQUEST_PAYPAL_CHECKOUT)
		{
			PayPalActivityResult(requestCode, resultCode, intent);
		}
		else 
		{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/** Initializes the PayPal library; called from a worker thread. */
	public void initLibrary() 
	{
		// Runs on the worker thread started by HANDLER_PAYPAL_LOAD_LIBRARY.
		PayPal pp = PayPal.initWithAppID(this, MassAndroidActivity.paypalAppId, MassAndroidActivity.paypalEnvironment);
	
	    pp.setLanguage("en_US"); // Sets the language for the library.
	
	    pp.setFeesPayer(0);
	    pp.setShippingEnabled(true);
	    pp.setDynamicAmountCalculationEnabled(false);
		
		// The flag is set only after setup completes, so purchaseProductPaypal moves to checkout
		// only once the library is configured.
		_paypalLibraryInit = true;
	}
	
	public void sendPaypalRequest()
	{
		//--- Construct a PayPalPayment ---
		PayPalPayment payment = new PayPalPayment();
		
		payment.setCurrencyType("USD");
	    payment.setRecipient(MassAndroidActivity.paypalRecipient);
	    payment.setPaymentType(0);
	    PayPalInvoiceData invoice = new PayPalInvoiceData(); // Invoice data includes a list of invoice items.
	    
	    //--- Create invoice item, add it to the invoice data ---
		String _paymentDescription = "";
	    float _theSubtotal = 1.0f;
	    
	    boolean isProduct_ = false;
	    // The first matching product supplies a single invoice item of quantity 1, priced at its
	    // STORE_PRODUCT_COST.
	    for(int index=0;index<MassAndroidActivity.STORE_PRODUCT_NUMBER;index++)
		{
	    	if(purchaseProductId_.equals(MassAndroidActivity.STORE_PRODUCT_ID[index]) == true)
			{
	    		isProduct_ = true;
				
				_theSubtotal = MassAndroidActivity.STORE_PRODUCT_COST[index];
				float _price = MassAndroidActivity.STORE_PRODUCT_COST[index];
				int _number = 1;
				_paymentDescription = MassAndroidActivity.STORE_PRODUCT_NAME[index];
				
				PayPalInvoiceItem item1 = new PayPalInvoiceItem(); 
	            item1.setName(MassAndroidActivity.STORE_PRODUCT_NAME[index]); //Set the name 
	            item1.setID(MassAndroidActivity.STORE_PRODUCT_ID[index]);
	            item1.setTotalPrice(new BigDecimal(_price)); 					//Sets the item total price.
	            item1.setUnitPrice(new BigDecimal(_price)); 					//Sets the item unit price.
	            item1.setQuantity(_number); 									//Set item quantity 
	           
	            invoice.getInvoiceItems().add(item1);    //Add invoice item to invoice data 
	            
	            break;
			}
		}
	    
	    if(isProduct_ == false)
	    	this.informOfFailedPurchase();
	    else
	    {
		    // A BigDecimal built from a float carries its exact binary value, e.g. 0.99f gives
		    // 0.9900000095367431640625, and setScale(2, HALF_UP) turns that into 0.99.
		    BigDecimal st = new BigDecimal(_theSubtotal);
		    st = st.setScale(2, RoundingMode.HALF_UP); 	// scales the subtotal to 2 decimal 
		    								// places and uses half-up  
		    								// rounding mode.
		    payment.setSubtotal(st); 		// set the subtotal of the payment, as  
		    								// computed from the individual  
		    								// invoice items. 
		    payment.setInvoiceData(invoice);
		    PayPal pp = PayPal.getInstance();     
		    payment.setMerchantName(appName);
		    payment.setDescription(_paymentDescription);
		    // The request code sends the checkout result back through onActivityResult to
		    // PayPalActivityResult.
		    Intent paypalIntent = pp.checkout(payment, this);
			startActivityForResult(paypalIntent, REQUEST_PAYPAL_CHECKOUT);
	    }
	}
	
	void purchaseProductAndroidStore()
	{
		// Posting instead of calling directly means the store request runs in a later handler
		// pass, after the current message has returned.
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG;
		handler.sendMessage(msg);
	}
	
	void sendAndroidStoreRequest()
	{
		String _productName = "";
		float _productPrice = 0.0f;
		String _productId = "";
		Managed _productMarketManaged = null;
		
		boolean isProduct_ = false;
	    for(int index=0;index<MassAndroidActivity.STORE_PRODUCT_NUMBER;index++)
		{
	    	if(purchaseProductId_.equals(MassAndroidActivity.STORE_PRODUCT_ID[index]) == true) 
			{
	    		isProduct_ = true;
	    		_productName = MassAndroidActivity.STORE_PRODUCT_NAME[index];
	    		_productPrice = MassAndroidActivity.STORE_PRODUCT_COST[index];
	    		_productId = MassAndroidActivity.STORE_PRODUCT_ANDROID_MARKET_ID[index];
				_productMarketManaged = MassAndroidActivity.STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE[index];
	            
	            break;
			}
		}
	    
	    // When the id is not in the tables or there is no billing service, nothing is sent and no
	    // result is reported to the native side.
	    if(isProduct_ == true)
	    {
	    	if(mBillingService != null)
			{
				// A false return means the request was not sent; a true return leaves the outcome
				// to MassPurchaseObserver.
				if(!mBillingService.requestPurchase(_productId, null) )
				{
					this.informOfFailedPurchase();
		        }
			}
	    }
	}
}
