// Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (SwipeBackLayout library), which
// no registry serves here: an activity whose content sits in a SwipeBackLayout.
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

  private SwipeBackLayout swipeBackLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    swipeBackLayout = new SwipeBackLayout(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    swipeBackLayout.attachToActivity(this);
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackLayout;
  }

  public void setSwipeBackEnable(boolean enable) {
    swipeBackLayout.setEnableGesture(enable);
  }
}
