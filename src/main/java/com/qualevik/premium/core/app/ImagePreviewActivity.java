/*
 * Opens a full-screen image preview from intent extras. It prefers a local drawable over a remote
 * url and closes itself when neither is given.
 */
package com.qualevik.premium.core.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordevio.base.BaseActivity;

import javax.inject.Inject;

import app.core.ActivityComponent;
import app.core.ImageLoaders;
import app.core.RemoteConfigReader;
import app.core.ServiceLocator;
import com.vstatus.premium.R;

/**
 * Shows one image over the whole screen: a remote one from the "arg_key_image_url" extra or a
 * drawable from "arg_key_local_image". A tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

  @Inject
  public RemoteConfigReader remoteConfigReader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ActivityComponent) ServiceLocator.getService(this)).inject(this);
    setContentView(R.layout.activity_image_preview);
    ImageView image = findViewById(R.id.image);
    image.setOnClickListener(v -> finish());

    // A missing extra reads as 0, so a resource id of 0 counts as no local image.
    int localImage = getIntent().getIntExtra("arg_key_local_image", 0);
    String url = getIntent().getStringExtra("arg_key_image_url");
    if (localImage != 0) {
      image.setImageResource(localImage);
    } else if (!TextUtils.isEmpty(url)) {
      ImageLoaders.with(this).load(url).into(image);
    } else {
      // With neither extra set there is nothing to show, so the screen closes right away.
      finish();
    }
  }
}
