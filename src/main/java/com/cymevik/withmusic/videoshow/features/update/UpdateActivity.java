/*
 * Shows an update prompt whose update button opens the Play Store at the "url" extra of the
 * launching intent and then closes the screen.
 */
package com.cymevik.withmusic.videoshow.features.update;

import android.text.TextUtils;

import butterknife.OnClick;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.base.BaseActivity;
import com.norvarix.market.UpdateAppUtil;

import unnamed.Logger;

public class UpdateActivity extends BaseActivity {
   @Override
   protected void initViews() {
   
   }
   
   @Override
   protected int getLayoutId() {
      return R.layout.activity_update;
   }
   
   @OnClick(R.id.tv_update)
   void startUpdate() {
      if (getIntent() == null) {
         finish();
         return;
      }
      
      String url = getIntent().getStringExtra("url");
      // With no url the screen stays open. A failed launch is only logged, and the screen still
      // finishes.
      if (TextUtils.isEmpty(url)) {
         return;
      }
      try {
         UpdateAppUtil.launchPlayStoreWithUrl(this, url);
      } catch (Exception e) {
         Logger.log(e);
      }
      finish();
   }
   
   @OnClick(R.id.tv_update_close)
   void close() {
   }
   
   /**
    * Not calling super keeps the back key from closing the screen.
    */
   @Override
   public void onBackPressed() {
   }
}
