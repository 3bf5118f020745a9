/*
 * Checks that VideoShareInfoFactory.create copies a video card's id, URL, title, cover and meta
 * into a VideoShareInfo, with cover going to coverUrl and meta going to reportMeta, and that a
 * card with no data gives null. The plain Application config means the app's own Application class
 * is not started for this test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;


import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData;
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video a card shares. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoShareInfoTest {

    @Test
    public void videoCardGivesItsVideoToShareAndOtherCardsNone() {
        VideoDetailInfo video = new VideoDetailInfo();
        video.videoId = "v1";
        video.videoUrl = "https://video.example/v1";
        video.title = "Title";
        video.cover = "https://img.example/v1.jpg";
        video.meta = "meta";
        Card card = new Card.Builder().cardId(1005).data(new VideoCardData(video)).build();

        // Each field asserted below has a distinct value, so a field copied into the wrong place
        // would show.
        VideoShareInfo info = VideoShareInfoFactory.create(card);
        assertEquals("v1", info.videoId);
        assertEquals("https://video.example/v1", info.videoUrl);
        assertEquals("Title", info.title);
        assertEquals("https://img.example/v1.jpg", info.coverUrl);
        assertEquals("meta", info.reportMeta);
        // The card id is the same, 1005, and only the missing data differs, so the null comes from
        // the absent video.
        assertNull(VideoShareInfoFactory.create(new Card.Builder().cardId(1005).build()));
    }
}
