package app.core;

import com.qualevik.premium.feature.ugc.ui.fragment.template.TemplateItemListFragment;

/**
 * Writes mTemplateDataSource directly, so that field must stay public across packages.
 */
public final class TemplateItemListFragmentInjector {
  public static void setMediaSource(TemplateItemListFragment instance, MediaSource value) {
    instance.mTemplateDataSource = value;
  }
}
