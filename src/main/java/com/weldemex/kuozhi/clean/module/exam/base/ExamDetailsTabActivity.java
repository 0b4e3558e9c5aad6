/*
 * Hosts an exam question screen: it adds the question fragment built by the plugin engine and
 * counts elapsed answering seconds, with pause and resume. A Timer thread ticks once a second.
 * While isUsedTimerRunning is set, each tick increments mUsedTime and hands the value to mHandler,
 * which writes it into tvUsedTime. Tapping the clock panel stops the timer and shows
 * ExamPauseDialog, whose cancel button starts a fresh timer. mUsedTime is never reset, so the
 * count carries on across pauses.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamPauseDialog;
import com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType.QuestionFragment;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.CoreEngine;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.listener.PluginFragmentCallback;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ExamDetailsTabActivity extends ToolbarBaseActivity implements MessageEngine.MessageCallback {

    /**
     * Intent extra keys. FRAGMENT_DATA must name a Bundle, whose entries initFragmentPaper copies
     * into the question fragment's arguments; FRAGMENT is not read in this class.
     */
    public static final String FRAGMENT           = "fragment";
    public static final String FRAGMENT_DATA      = "fragment_data";

    /**
     * Message code that mHandler dispatches on; the timer task sends it with the elapsed seconds
     * as obj.
     */
    private static final int    UPDATE_TIME = 1;

    private Timer mTimer;

    protected RelativeLayout llTestPaperClockPanel;
    protected LinearLayout llTestPaperPostPanel;
    protected ImageView ivClockPic;
    protected TextView tvUsedTime;
    protected TextView tvPostTestPaper;
    protected TextView tvShowAnswer;
    protected FrameLayout mFragmentContainer;
    boolean mShowAnalysis;
    /**
     * Seconds counted so far, incremented on the timer thread; pausing keeps the value, so
     * resuming continues from it.
     */
    protected long mUsedTime;
    /**
     * Checked on every tick: a tick that sees false leaves mUsedTime unchanged.
     */
    private boolean isUsedTimerRunning;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity, which lets ticks from the Timer thread reach the TextView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // msg.obj is a boxed long from the timer task; it is turned into text and
                    // parsed as an int before formatting, e.g. 125 reaches convertSec2Min as the
                    // int 125.
                    tvUsedTime.setText(TimeUtils.convertSec2Min(Integer.parseInt(msg.obj.toString())));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_lib_details_info);
        initView();
        initData();
        startLimitTimer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        WeldemexApp.app.registMsgSource(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeldemexApp.app.unRegistMsgSource(this);
        stopLimitTimer();
    }

    protected void initView() {
        llTestPaperClockPanel = findViewById(R.id.ll_testpaper_clock);
        llTestPaperPostPanel = findViewById(R.id.ll_post_testpaper);
        ivClockPic = findViewById(R.id.iv_clock_pic);
        tvUsedTime = findViewById(R.id.tv_clock_Time);
        tvPostTestPaper = findViewById(R.id.tv_post_testpaper);
        tvShowAnswer = findViewById(R.id.tv_show_answer);
        mFragmentContainer = findViewById(R.id.exam_details_fragment_container);
        llTestPaperClockPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on every tap, but the timer is stopped only if it was running,
                // so a tap while paused just opens the dialog.
                ExamPauseDialog.newInstance(new Bundle())
                        .setCancelListener(new ExamPauseDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(ExamPauseDialog dialog) {
                                dialog.dismiss();
                                // Resuming schedules a new Timer and keeps mUsedTime, so after 90
                                // counted seconds the next tick shows 91.
                                startLimitTimer();
                                isUsedTimerRunning = true;
                                ivClockPic.setBackground(getContext().getResources().getDrawable(R.drawable.exam_time_pause));
                            }
                        })
                        .show(getFragmentManager(), "ESAlertDialog");
                if (isUsedTimerRunning) {
                    stopLimitTimer();
                    isUsedTimerRunning = false;
                    ivClockPic.setBackground(getContext().getResources().getDrawable(R.drawable.exam_time_suspend));
                }
            }
        });
    }

    protected void initData() {
        getIntent();
        initFragmentPaper();
    }


    protected void initFragmentPaper() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The plugin engine builds the question fragment, and its callback fills the fragment's
        // argument Bundle from the FRAGMENT_DATA extra; the fragment is then added under the
        // FRAGMENT_NAME tag.
        Fragment testPager = CoreEngine.create(mContext).runPluginWithFragment(QuestionFragment.FRAGMENT_NAME, this, new PluginFragmentCallback() {
            @Override
            public void setArguments(Bundle bundle) {
                bundle.putAll(getIntent().getBundleExtra(FRAGMENT_DATA));
            }
        });
        beginTransaction.add(R.id.exam_details_fragment_container, testPager, QuestionFragment.FRAGMENT_NAME);
        beginTransaction.commit();
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[0];
    }

    @Override
    public void invoke(WidgetMessage message) {

    }

    @Override
    public void onReceiveMessage(MessageEvent message) {
        // Type 23 messages carry a QuestionItem, which is posted again on EventBus for the
        // question fragment to jump to.
        if (message.getType() == 23) {
            QuestionItem messageBody = (QuestionItem) message.getMessageBody();
            EventBus.getDefault().post(new MessageEvent<QuestionItem>(messageBody,
                    QuestionFragment.JUMP_TO_QUESTION));
        }
    }

    @Override
    public int getMode() {
        return 0;
    }

    public boolean getShowParsing() {
        return mShowAnalysis;
    }

    public void setShowParsing(boolean isShowParsing) {
        // Only true changes visibility, hiding both panels for answer analysis; false just records
        // the flag and leaves the panels as they are.
        if (isShowParsing) {
            llTestPaperPostPanel.setVisibility(View.GONE);
            llTestPaperClockPanel.setVisibility(View.GONE);
        }
        mShowAnalysis = isShowParsing;
    }

    private void startLimitTimer() {
        isUsedTimerRunning = true;
        // A new Timer is made on each start because a cancelled java.util.Timer cannot be
        // rescheduled.
        mTimer = new Timer();
        // With zero delay and a 1000 ms fixed rate, the first tick fires at once, so the clock
        // reads one second right after start.
        mTimer.scheduleAtFixedRate(getTask(), 0, 1000);
    }

    private void stopLimitTimer() {
        // The null check and the reset to null mean repeated calls, such as a pause followed by
        // onDestroy, do nothing extra.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                if (isUsedTimerRunning) {
                    mUsedTime++;
                    Message msg = mHandler.obtainMessage(UPDATE_TIME);
                    msg.obj = mUsedTime;
                    mHandler.sendMessage(msg);
                }
            }
        };
    }

}
