/*
 * Exercises the question page widgets of the analysis paper against the SchoolServer that
 * TestSchool.start() returns: the favourite toggle with its count on the exam tab, and the
 * analysis video and audio players. Before each test, setUp starts the server and opens an
 * analysis activity, and both are kept in fields the tests share. The player helper calls
 * TestPapers.page for a page, then waits until the support fragment under a given tag exists and
 * has a view before returning it.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class BaseQuestionWidgetTest {
    /**
     * Kept so expected media URIs can be built from its host.
     */
    private SchoolServer mServer;
    private TestPaperActivity mAnalysis;

    @Before
    public void setUp() throws Exception {
        mServer = TestSchool.start();
        mAnalysis = TestPapers.analysis();
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheQuestion() throws Exception {
        // Page index 1 is the second question, and its favourite label must start in the unset
        // state.
        TextView favorite = TestPapers.page(mAnalysis, 1).findViewById(R.id.tv_question_favorite);
        assertEquals("收藏", favorite.getText().toString());
        favorite.performClick();
        TestSchool.idleUntil(() -> "已收藏".equals(favorite.getText().toString()));
        // The tab count moves by one each way: 3 after adding, back to 2 after removing.
        assertEquals("收藏 3", TestPapers.examTabCount(R.id.tv_favorite_number));

        favorite.performClick();
        TestSchool.idleUntil(() -> "收藏".equals(favorite.getText().toString()));
        assertEquals("收藏 2", TestPapers.examTabCount(R.id.tv_favorite_number));
    }

    /**
     * The fragment is checked twice in the wait because it can exist before its view is created,
     * and callers read getView() at once.
     */
    private Fragment player(int page, String tag) throws Exception {
        TestPapers.page(mAnalysis, page);
        TestSchool.idleUntil(() -> mAnalysis.getSupportFragmentManager().findFragmentByTag(tag) != null
                && mAnalysis.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return mAnalysis.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // A tall screen with real text sizes makes the page shorter than the screen, so it is stretched to fill it.
    @Test
    @Config(qualifiers = "h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAnalysisVideoPlaysItsWholeUri() throws Exception {
        // The video fragment's root is a ViewGroup whose first child is the VideoView under test.
        VideoView video = (VideoView) ((ViewGroup) player(1, "video").getView()).getChildAt(0);
        // A nonzero height shows the note label still lays out once the page is stretched to the
        // tall screen.
        assertTrue(TestPapers.page(mAnalysis, 1).findViewById(R.id.tv_question_take_note).getHeight() > 0);
        ShadowVideoView shadow = shadowOf(video);
        // The full URI, query included, must reach the VideoView unchanged.
        assertEquals(mServer.host() + "/files/analysis-2.mp4?token=7f3c", shadow.getVideoURIString());

        // Firing the prepared listener directly simulates the video becoming ready, after which
        // the widget must have started playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void theAnalysisAudioPlaysOnATap() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each MediaPlayer the code creates is recorded so the test can check how many were made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        player(2, "audio").getView().performClick();

        // Exactly one player must exist and be playing; a second one would keep the wait from
        // ending.
        TestSchool.idleUntil(() -> players.size() == 1 && players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(mServer.host() + "/files/analysis-3.mp3?token=9a1e"), shadowOf(players.get(0)).getDataSource());
    }
}
