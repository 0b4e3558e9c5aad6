/*
 * Tests the replay page against the school server. setUp registers two HLS pieces of 60 s and 40 s
 * with the shadow media player and records each player created. open launches replay-1 and waits
 * until it plays. play advances the main looper clock, which drives playback. strokes counts the
 * blackboard paint bodies. The tests cover seeks by fraction in both directions, a seek into the
 * second piece, the speed cycle, hiding of the controls and resuming from where a replay was left.
 */
package com.weldemex.v3.eslive.replay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.eslive.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.v3.eslive.entity.PaintData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {
    private String mHost;
    /**
     * Players in creation order; the seek test reads the first one.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();
    private ActivityController<ReplayActivity> mController;

    @Before
    public void setUp() throws Exception {
        SchoolServer server = TestSchool.start();
        mHost = server.host();
        // Together the two pieces last 100 s, which is the scale the seek fractions below work
        // against.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mHost + "/replay_files/s1-0.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mHost + "/replay_files/s1-1.m3u8"), new ShadowMediaPlayer.MediaInfo(40000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
    }

    @After
    public void tearDown() {
        // In the resume test this destroys the second page, since the first was closed inside the
        // test.
        mController.pause().stop().destroy();
    }

    private ReplayActivity open() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReplayActivity.launch(from, "replay-1", mHost);
        mController = Robolectric.buildActivity(ReplayActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ReplayActivity replay = mController.get();
        TestSchool.idleUntil(replay::isPlaying);
        return replay;
    }

    /**
     * Plays on for that long on the player's clock.
     */
    private static void play(int seconds) {
        // The shadow player's position moves with the main looper clock, so idling it plays that
        // many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int strokes(ReplayActivity replay) {
        List<PaintData.Body> bodies = replay.getPresenter().getBlackboardPaintBodies();
        // Null, meaning nothing drawn yet, counts as zero strokes.
        return bodies == null ? 0 : bodies.size();
    }

    @Test
    public void aReplayPlaysAndItsBlackboardFollowsSeeksBackAndForth() throws Exception {
        ReplayActivity replay = open();
        assertEquals("会计基础 第一讲", ((TextView) replay.findViewById(R.id.tv_replay_title)).getText().toString());

        play(10);
        TestSchool.idleUntil(() -> strokes(replay) == 2);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.iv_blackboard).getVisibility());
        // Seeking forward to 0.45 adds a third stroke. At 0.6 the courseware image appears with
        // one body. Seeking back to 0.1 returns to two strokes on the blackboard, so the drawing
        // follows the position both ways.
        replay.getPresenter().seekReplay(0.45f);
        TestSchool.idleUntil(() -> strokes(replay) == 3);
        replay.getPresenter().seekReplay(0.6f);
        TestSchool.idleUntil(() -> ((ImageView) replay.findViewById(R.id.iv_courseware)).getDrawable() != null);
        assertEquals(1, replay.getPresenter().getCourseWarePaintBodies().size());
        replay.getPresenter().seekReplay(0.1f);
        TestSchool.idleUntil(() -> strokes(replay) == 2);
        assertEquals("blackboard", replay.getPresenter().getScreenType());
    }

    @Test
    public void aSeekPastTheFirstPiecePlaysTheSecondAfterItsClear() throws Exception {
        ReplayActivity replay = open();
        replay.getPresenter().seekReplay(0.75f);
        DataSource second = DataSource.toDataSource(mHost + "/replay_files/s1-1.m3u8");
        // A seek to 0.75 of 100 s is 75 s, which is 15 s into the second piece after the first 60
        // s. The test waits for the player to switch source and reach that position.
        TestSchool.idleUntil(() -> second.equals(shadowOf(mPlayers.get(0)).getDataSource()) && shadowOf(mPlayers.get(0)).getCurrentPositionRaw() >= 15000);
        play(5);
        // Five seconds later the blackboard holds one stroke, the drawing after the clear.
        TestSchool.idleUntil(() -> strokes(replay) == 1);
        assertEquals("blackboard", replay.getPresenter().getScreenType());
    }

    @Test
    public void theSpeedCyclesAndAReplayLeftIsOfferedFromWhereItWasLeft() throws Exception {
        ReplayActivity replay = open();
        TextView speed = replay.findViewById(R.id.replay_controller_video_speed_tv);
        StringBuilder speeds = new StringBuilder();
        // Six clicks go through 1.25x, 1.5x, 2.0x, 0.5x and 0.75x and end back on 1.0x.
        for (int i = 0; i < 6; i++) {
            speed.performClick();
            speeds.append(speed.getText()).append(' ');
        }
        assertEquals("1.25x 1.5x 2.0x 0.5x 0.75x 1.0x ", speeds.toString());

        play(10);
        TestSchool.idleUntil(() -> strokes(replay) == 2);
        // While paused, six seconds with no input hide the controls, and a tap on the video shows
        // them again.
        replay.findViewById(R.id.replay_controller_pause_ib).performClick();
        play(6);
        View controls = ((android.view.ViewGroup) replay.findViewById(R.id.fl_controller)).getChildAt(0);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        replay.findViewById(R.id.sv_video).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Closing the page after about ten seconds of play gives the second opening a position to
        // offer.
        mController.pause().stop().destroy();

        ReplayActivity again = open();
        TextView hint = again.findViewById(R.id.tv_resume_hint);
        // Left after ten seconds of play, and the time the test itself took.
        org.junit.Assert.assertTrue(hint.getText().toString(), hint.getText().toString().matches("上次看到 00:1\\d，点击继续"));
        // Tapping the hint resumes from the left position, where two strokes were already drawn.
        hint.performClick();
        TestSchool.idleUntil(() -> strokes(again) == 2);
    }
}
