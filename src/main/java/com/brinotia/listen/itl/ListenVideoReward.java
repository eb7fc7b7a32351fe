package com.brinotia.listen.itl;

/**
 * Receives the reward of a watched video ad. The interstitial core implements it and hands the
 * reward on to ListenInterstitialListener.onVideoReward.
 */
public interface ListenVideoReward {
	public void onVideoReward(String rewardName, double rewardAmount);
}
