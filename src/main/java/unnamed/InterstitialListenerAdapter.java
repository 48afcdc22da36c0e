/*
 * Adapts the generic ad load callbacks to interstitial-typed hooks by casting, and gives every
 * callback an empty body so a subclass overrides only what it needs.
 */
package unnamed;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;

public class InterstitialListenerAdapter implements MatrixInterstitialAdListener {
  @Override
  public void onAdFailedToLoad(GenericAd ad, Channel channel, String msg, int errorCode) {
    // The cast assumes the ad is a GenericInterstitialAd; any other type throws
    // ClassCastException.
    handleFailed((GenericInterstitialAd) ad, channel, msg, errorCode);
  }

  @Override
  public void onAdLoaded(GenericAd ad) {
    handleLoaded((GenericInterstitialAd) ad);
  }

  /**
   * Does nothing here; override to react to a successful load.
   */
  public void handleLoaded(GenericInterstitialAd ad) {

  }

  public void handleFailed(GenericInterstitialAd ad, Channel channel, String msg, int errorCode) {

  }

  @Override
  public void onAdImpression(GenericInterstitialAd ad) {

  }

  @Override
  public void onAdDismissed(GenericInterstitialAd ad) {

  }

  @Override
  public void onAdClicked(GenericInterstitialAd ad) {

  }

}
