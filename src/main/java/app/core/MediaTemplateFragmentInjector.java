/*
 * Supplies a MediaTemplateFragment with a bandwidth meter, a media source, a local config store
 * and a data source factory. The first three are written straight into the fragment's fields. The
 * factory goes through the fragment's own setDataSourceFactory method, so whatever that setter
 * does runs as well.
 */
package app.core;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.qualevik.premium.feature.ugc.ui.fragment.template.MediaTemplateFragment;

public final class MediaTemplateFragmentInjector {
  public static void setTemplateProvider(MediaTemplateFragment instance, BandwidthMeter value) {
    instance.bandwidthMeter = value;
  }

  public static void setMediaSource(MediaTemplateFragment instance, MediaSource value) {
    instance.mTemplateDataSource = value;
  }

  public static void setTemplateListener(MediaTemplateFragment instance, ConfigStore value) {
    instance.mLocalConfig = value;
  }

  public static void setTemplateCallback(MediaTemplateFragment instance,
      DataSource.Factory value) {
    instance.setDataSourceFactory(value);
  }
}
