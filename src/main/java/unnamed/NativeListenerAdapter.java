/*
 * Turns the generic native ad load callbacks into native-typed hooks by casting, and leaves every
 * callback empty for subclasses to override.
 */
package unnamed;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;

public class NativeListenerAdapter implements MatrixNativeAdListener {
  @Override
  public void onAdFailedToLoad(GenericAd ad, Channel channel, String msg, int errorCode) {
    // Throws ClassCastException if the ad is not a GenericNativeAd.
    handleFailed((GenericNativeAd) ad, channel, msg, errorCode);
  }

  @Override
  public void onAdLoaded(GenericAd ad) {
    handleLoaded((GenericNativeAd) ad);
  }

  public void handleLoaded(GenericNativeAd ad) {

  }

  public void handleFailed(GenericNativeAd ad, Channel channel, String msg, int errorCode) {

  }

  @Override
  public void onAdImpression(GenericNativeAd ad) {

  }

  @Override
  public void onAdClicked(GenericNativeAd ad) {

  }
}
