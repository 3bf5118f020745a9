package app.core;

import com.alvatix.player_guide.IPlayerGuide;
import com.qualevik.premium.core.IFilterVideoPool;

/**
 * The app-level objects the component hands out to code that finds it through ServiceLocator and
 * that no other component interface names.
 */
public interface AppComponentProvider {
  IFilterVideoPool getFilterVideoPool();

  IPlayerGuide getPlayerGuide();
}
