/*
 * Unity activity base class that connects optional plugin modules to the Android lifecycle. The
 * static flags, which default to false, pick the modules; onCreate reads them right after Init,
 * creates the active modules and stores their references. Later lifecycle callbacks forward only
 * to references that are non-null, apart from in-app billing, which is reached through its shared
 * instance whenever inAppActive is set. Notifications are initialized on every create, and the
 * MoPub helper is destroyed on every destroy, whatever the flags say.
 */
package com.telbenex.unityutil;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

public class GGUnityActivityBase extends UnityPlayerNativeActivity {

	protected GGFacebookAuthentication ggFBAuthentication;
	protected GGFacebook ggFacebook;
	protected GGAmazonGameCircle ggGameCircle;
	protected GGGooglePlayServices ggPlay;
	protected GGAmazonInAppPurchase ggAmazonInApp;
	
	/**
	 * Hook that runs after super.onCreate and before any flag is read, so a subclass can set the
	 * static flags here.
	 */
	protected void Init()
	{
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Init();
		
		// Billing keeps no field here; every later callback reaches it through its shared
		// instance.
		if(inAppActive)
		{
			GGInAppPurchase.instance().onCreate(this);
		}
		
		if(playServicesActive)
		{
			ggPlay = GGGooglePlayServices.instance();
			
			ggPlay.OnCreate(this);
		}

		if(isFacebookActive)
		{
			ggFacebook = GGFacebook.instance();
			
			ggFacebook.onCreate(this, savedInstanceState);
		}
		
		if(isFacebookAuthenticationActive)
		{
			ggFBAuthentication = GGFacebookAuthentication.instance();
			
			ggFBAuthentication.onCreate(this, savedInstanceState);
		}

		if(isGameCircleActive)
		{
			// Game Circle gets no create call and is only kept for the pause and resume
			// forwarding.
			ggGameCircle = GGAmazonGameCircle.instance();
		}

		if(isAmazonInAppActive)
		{
			ggAmazonInApp = GGAmazonInAppPurchase.instance();
			
			ggAmazonInApp.onCreate(this);
		}
		
		// Runs whatever the flags say, so the notifications module always uses this activity as
		// its context.
		GGNotifications.instance().Init(this);
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		if(ggPlay != null)
		{
			ggPlay.onStart();
		}

		if(ggFBAuthentication != null)
		{
			ggFBAuthentication.onStart();
		}		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(ggPlay != null)
		{
			ggPlay.onStop();
		}
		
		if(ggFBAuthentication != null)
		{
			ggFBAuthentication.onStop();
		}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		if(ggFacebook != null)
		{
			ggFacebook.onPause();
		}
		
		if(ggGameCircle != null)
		{
			ggGameCircle.onPause();
		}

	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		if(ggFacebook != null)
		{
			ggFacebook.onResume();
		}

		if(ggGameCircle != null)
		{
			ggGameCircle.onResume();
		}
		
		if(ggAmazonInApp != null)
		{
			ggAmazonInApp.onResume();
		}
		
	}

	@Override
	protected void onDestroy()
	{
		if(inAppActive)
		{
			GGInAppPurchase.instance().onDestroy();
		}
		
		if(ggFacebook != null)
		{
			ggFacebook.onDestroy();
		}
		
		// Called unconditionally; when no interstitial was ever created it does nothing.
		GGMoPubAndroid.instance().onDestroy();
		
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(ggFacebook != null)
		{
			ggFacebook.onSaveInstanceState(outState);
		}

		if(ggFBAuthentication != null)
		{
			ggFBAuthentication.onSaveInstanceState(outState);
		}
		
	}

	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing gets the result first, and the superclass sees it only when billing does not
		// handle it; the other modules receive every result whatever billing returned.
		if(inAppActive)
		{
			if(!GGInAppPurchase.instance().onActivityResult(requestCode, resultCode, data)) 
			{
			       super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		if(ggPlay != null)
		{
			ggPlay.onActivityResult(requestCode, resultCode, data);
		}

		if(ggFacebook != null)
		{
			ggFacebook.onActivityResult(requestCode, resultCode, data);
		}

		if(ggFBAuthentication != null)
		{
			ggFBAuthentication.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	
	
	/**
	 * Static, so values set once stay in effect for later instances of the activity; they only
	 * take effect if set before onCreate checks them.
	 */
	public static boolean inAppActive = false;
	public static boolean playServicesActive = false;
	public static boolean isFacebookActive = false;
	public static boolean isFacebookAuthenticationActive = false;
	public static boolean isGameCircleActive = false;
	public static boolean isAmazonInAppActive = false;
}
