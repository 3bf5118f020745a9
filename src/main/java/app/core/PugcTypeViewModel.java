package app.core;

import androidx.lifecycle.ViewModel;

import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig;
import com.qualevik.premium.feature.ugc.bussiness.PUGCType;

/**
 * Whether the creator works as a paid or free publisher, and the codec config that goes with it;
 * VideoWorkShopActivity sets both, its pages read them.
 */
public class PugcTypeViewModel extends ViewModel {
  private PUGCCodecConfig codecConfig;
  private PUGCType pugcType = PUGCType.FREE;

  public PUGCCodecConfig getCodecConfig() {
    return codecConfig;
  }

  public void setCodecConfig(PUGCCodecConfig codecConfig) {
    this.codecConfig = codecConfig;
  }

  public PUGCType getPugcType() {
    return pugcType;
  }

  public void setPugcType(PUGCType pugcType) {
    this.pugcType = pugcType;
  }
}
