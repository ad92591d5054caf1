package com.telbenex.unityutil;

/**
 * A game's activity as Unity starts it, with every integration switched on in Init().
 */
public class GameActivity extends GGUnityActivityBase {

	@Override
	protected void Init()
	{
		inAppActive = true;
		playServicesActive = true;
		isFacebookActive = true;
		isFacebookAuthenticationActive = true;
		isGameCircleActive = true;
		isAmazonInAppActive = true;
	}
}
