/*
 * A single Robolectric test for the detail page's follow button. It signs in, opens the first home
 * card's video through PlaybackGuidesTest.openDetail, follows, and checks that the button hides.
 * It then unfollows from the GuestPageFragment hosted in the same activity and checks that the
 * detail's button comes back.
 */
package com.qualevik.premium.feature.detail;

import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AccountStore;
import app.core.AppComponent;
import app.core.ServiceLocator;
import com.alvatix.account.entity.LoginUserInfo;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.me.fragment.GuestPageFragment;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail's Follow (SidebarFollowPresenter): it hides once the creator is followed, and follows a change made elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SidebarFollowPresenterTest {

  @Test
  public void followHidesTheButtonAndAnUnfollowOnTheCreatorsPageShowsItAgain() throws Exception {
    // This test starts its own server instead of using a setUp, and stops it at the end.
    FeedApiServer server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    AppComponent component = ServiceLocator.getService(RuntimeEnvironment.getApplication());
    ((AccountStore) component.getUserManager()).updateUserInfo(new LoginUserInfo("u9"));
    FragmentActivity detail = (FragmentActivity) PlaybackGuidesTest.openDetail(0);
    RecyclerView pages = VideoDetailActivityTest.shown(detail.getWindow().getDecorView(), RecyclerView.class);
    // The button belongs to the first page's item view in the detail's RecyclerView.
    View follow = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_follow);
    assertEquals(View.VISIBLE, follow.getVisibility());

    follow.performClick();
    settle();
    // The hidden button is INVISIBLE, not GONE, so it still takes its place in the layout.
    assertEquals(View.INVISIBLE, follow.getVisibility());
    // The creator's page beside the video shows the follow; its unfollow brings the button back.
    Fragment guest = detail.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof GuestPageFragment).findFirst().get();
    TextView guestFollow = guest.requireView().findViewById(R.id.btn_follow);
    assertEquals("Followed", guestFollow.getText().toString());
    guestFollow.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    // The detail button shows again, so the change made on the guest page reached the detail page.
    assertEquals(View.VISIBLE, follow.getVisibility());
    server.stop();
  }
}
