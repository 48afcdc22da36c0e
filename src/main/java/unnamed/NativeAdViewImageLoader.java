/*
 * Serves the native ad view's image requests by handing each URL and target view to ImageLoader,
 * logging the view's current dimensions first.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calrevel.nativead.MatrixNativeAdViewListener;

public class NativeAdViewImageLoader implements MatrixNativeAdViewListener {

  private Context context;

  public NativeAdViewImageLoader(Context context) {
    this.context = context;
  }

  @Override
  public void loadIcon(String imgUrl, ImageView imageView) {
    // Logs height before width; before layout both are usually 0.
    Log.d("ImageLoader", "loadIcon: " + imageView.getHeight() + "x" + imageView.getWidth());
    // All three load methods share this same load-into chain and differ only in their log tag
    // text.
    ImageLoader.get()
        .load(imgUrl)
        .into(imageView);
  }

  @Override
  public void loadAdChoice(String imgUrl, ImageView imageView) {
    Log.d("ImageLoader", "loadAdChoice: " + imageView.getHeight() + "x" + imageView.getWidth());
    ImageLoader.get()
        .load(imgUrl)
        .into(imageView);
  }

  @Override
  public void loadBanner(String imgUrl, ImageView imageView) {
    Log.d("ImageLoader", "loadBanner: " + imageView.getHeight() + "x" + imageView.getWidth());
    ImageLoader.get()
        .load(imgUrl)
        .into(imageView);
  }

}
