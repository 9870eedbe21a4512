/*
 * Shows a prize wheel and runs its draw cycle through DiscoveryRemote. onCreate registers this
 * activity as a lottery listener and asks for the prize list. onLotteryList builds the wheel from
 * that list, shows it, and starts the countdown to the next allowed draw. When the wheel reports
 * rotateStart, the controls are locked and a draw is requested; onLotteryDraw turns the server's
 * grade into a wheel position, starts the spin and restarts the countdown, and rotateEnd unlocks
 * the close button. The countdown runs through mHandler, which calls setLotteryNextTime once a
 * second until it reaches zero and the start button is enabled again.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.discovery.remote.LotteryApiListener;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.wheel.library.listener.RotateListener;
import com.wheel.library.view.WheelSurfView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Every callback from DiscoveryRemote arrives on the main thread, because it observes there, so
 * these methods touch views directly.
 */
public class WheelActivity extends Activity implements LotteryApiListener {


    private WheelSurfView wheelSurfView = null;
    /** The number of prize segments, from the last prize list. */
    private int typeNum = 0;
    /**
     * Six icons decoded in onCreate and recycled in onDestroy; the list is also the lock that
     * onLotteryList and onDestroy share while they configure or tear down the wheel.
     */
    List<Bitmap> mListBitmap = new ArrayList<>();

    /**
     * Countdown label. Its tag holds the last draw's prize messages, and its text size also sets
     * the wheel's text size.
     */
    private TextView lotteryNextTime;
    /**
     * Close button, disabled from rotateStart until rotateEnd or a failed draw, so the screen
     * cannot be closed mid-spin.
     */
    private ImageView wheelCloseImageview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wheel_activity);

        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.one));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.two));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.three));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.four));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.five));
        mListBitmap.add(BitmapFactory.decodeResource(getResources(), R.mipmap.six));


        wheelSurfView = findViewById(R.id.wheelSurfView);
        TextView textView = findViewById(R.id.whell_text);
        wheelSurfView.setTextView(textView);
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotateEnd(int position, String des) {
                // Only the close button is unlocked here; the start button stays under the
                // countdown's control in setLotteryNextTime.
                lotteryNextTime.setVisibility(View.VISIBLE);

                wheelCloseImageview.setEnabled(true);
                wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close);
                // Only a successful onLotteryDraw sets the tag, so a spin with no draw result or
                // no prizes shows no toast; the toast text uses des from the wheel, not the tag.
                if (lotteryNextTime.getTag() != null && ("" + lotteryNextTime.getTag()).length() > 0) {
                    Toast.makeText(WheelActivity.this, "获得" + des, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void rotateStart() {
                wheelCloseImageview.setEnabled(false);
                wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close_disable);
                // Disabled before the request so a second tap cannot ask for another draw before
                // the first answer arrives.
                wheelSurfView.enableStartButton(false);
                DiscoveryRemote.lotteryDraw();
            }

            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }
        });


        // Kept hidden until onLotteryList has a prize list to configure it with.
        wheelSurfView.setVisibility(View.INVISIBLE);


        lotteryNextTime = this.findViewById(R.id.lottery_next_time);
        lotteryNextTime.setVisibility(View.INVISIBLE);

        // Registered before the request so the result reaches this activity; it is removed again
        // in onDestroy.
        DiscoveryRemote.addLotteryApiListener(this);
        DiscoveryRemote.getLotteryDrawList();

        wheelCloseImageview = this.findViewById(R.id.wheel_close_imageview);
        wheelCloseImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A pending countdown message would call into the wheel after it is cleared below.
        mHandler.removeCallbacksAndMessages(null);
        // Same lock as onLotteryList, so a prize list cannot reconfigure the wheel while its
        // bitmaps are being recycled.
        synchronized (mListBitmap) {
            for (Bitmap bitmap : mListBitmap) {
                bitmap.recycle();
            }
            mListBitmap.clear();
            wheelSurfView.recycleBitmap();
            wheelSurfView.removeAllViews();
        }
        DiscoveryRemote.removeLotteryApiListener(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the wheel spins, matching the disabled close button.
        if (wheelSurfView.isLotteryRotating() == false) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLotteryList(LotteryDataModel model) {
        // Code 0 builds the wheel, code 10 opens the login screen and closes this one, and any
        // other code shows the server's message if it has one.
        if (model.getCode() == 0) {
            synchronized (mListBitmap) {
                // Colors and descriptions are stored by grade, so each grade must lie in 1..N for
                // N prizes: with N = 6, grade 1 fills slot 0 and grade 6 fills slot 5. A grade
                // missing from the list leaves a null slot.
                Integer[] colors = new Integer[model.getLotteryPrizesList().size()];
                String[] deses = new String[model.getLotteryPrizesList().size()];
                List<Bitmap> bitmapList = new ArrayList<>();
                for (LotteryDataModel.Level1Bean level1Bean : model.getLotteryPrizesList()) {

                    // Grade 1 gets its own color and the rest alternate, even grades white and odd
                    // grades the pale shade: six grades read special, white, pale, white, pale,
                    // white.
                    if (level1Bean.getGrade() == 1) {
                        colors[level1Bean.getGrade() - 1] = Color.parseColor("#FFAB97");
                    } else {
                        colors[level1Bean.getGrade() - 1] = Color.parseColor(level1Bean.getGrade() % 2 == 0 ? "#FFFFFF" : "#FFECDD");
                    }

                    deses[level1Bean.getGrade() - 1] =  level1Bean.getPrizesList().get(0).getPrizeMsg();

                    // The first prize's type picks the icon: types 1 to 6 map to the six mipmaps,
                    // any other type adds no icon, and a non-numeric type throws
                    // NumberFormatException. Icons are appended in list order, not placed by
                    // grade.
                    switch (Integer.parseInt(level1Bean.getPrizesList().get(0).getPrizeType()) - 1) {
                        case 0:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.one));
                            break;
                        case 1:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.two));
                            break;
                        case 2:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.three));
                            break;
                        case 3:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.four));
                            break;
                        case 4:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.five));
                            break;
                        case 5:
                            bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.six));
                            break;
                    }
                }

                WheelSurfView.Builder builder = new WheelSurfView.Builder().setmColors(colors)
                        .setmDeses(deses)
                        .setmIcons(bitmapList)
                        .setmType(1)
                        .setmTypeNum(model.getLotteryPrizesList().size())
                        .setmTextColor(Color.parseColor("#D45D26"))
                        .setmTextSize(lotteryNextTime.getTextSize())
                        .setmMinTimes(20)
                        .setmVarTime(25)
                        .build();
                wheelSurfView.setConfig(builder);
                // Kept for onLotteryDraw, which mirrors grades over this segment count.
                typeNum = model.getLotteryPrizesList().size();
                wheelSurfView.setVisibility(View.VISIBLE);

            }
            setLotteryNextTime(model.getNextLotterySeconds());
        } else if (model.getCode() == 10) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            if (model.getMsg() != null && model.getMsg().length() > 0) {
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onLotteryDraw(LotteryDrowModel model) {
        if (model.getCode() == 0) {
            // Grades above 1 are mirrored over the typeNum segments before rotating: with eight,
            // grade 2 gives position 8 and grade 8 gives 2. Grade 1 is passed unchanged.
            if(model.getGrade() > 1) {
                wheelSurfView.startRotate(typeNum + 2 - model.getGrade());
            }else{
                wheelSurfView.startRotate(model.getGrade());
            }

            // Each prize message is followed by CRLF; with an empty prize list the tag stays
            // empty, which rotateEnd reads as no prize.
            String tag = "";
            for (LotteryDrowModel.Level2Bean level2Bean : model.getPrizeList()) {
                tag += level2Bean.getPrizeMsg() + "\r\n";
            }
            lotteryNextTime.setTag(tag);

            setLotteryNextTime(model.getNextLotterySeconds());
        } else {
            // No draw: the controls that rotateStart disabled are enabled again.
            wheelCloseImageview.setEnabled(true);
            wheelCloseImageview.setBackgroundResource(R.mipmap.wheel_close);
            wheelSurfView.enableStartButton(true);
            if (model.getMsg() != null && model.getMsg().length() > 0) {
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Counts down one second per message; msg.what carries the remaining seconds
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the value shown one tick earlier, so each message counts down by one:
            // setLotteryNextTime(3) shows 3, then the messages show 2 and 1, and the call with 0
            // ends the countdown.
            WheelActivity.this.setLotteryNextTime(msg.what - 1);
        }
    };

    /**
     * Formats seconds as hh:mm:ss and drops leading empty parts: 3725 gives 01:02:05, 3600 gives
     * 01:00:00, 65 gives 01:05, and 45 gives 45. A positive value posts the next tick and keeps
     * the start button disabled; zero or less enables it and clears the label.
     */
    private void setLotteryNextTime(int seconds) {
        if (seconds > 0) {
            int hour = seconds / (60 * 60);
            int minute = (seconds % (60 * 60)) / 60;
            int second = (seconds % 60);
            lotteryNextTime.setText("距离下次抽奖 " +
                    (hour > 0 ? (hour > 9 ? hour : ("0" + hour)) : "") + (hour > 0 ? ":" : "") +
                    (minute > 0 ? (minute > 9 ? minute : ("0" + minute)) : (hour > 0 ? "00" : "")) +
                    ((hour > 0 || minute > 0) ? ":" : "") +
                    (second > 0 ? (second > 9 ? second : ("0" + second)) : (minute > 0 || hour > 0 ? "00" : "")));
            lotteryNextTime.setVisibility(View.VISIBLE);
            // The message's what field carries the seconds just shown, for handleMessage to
            // decrement.
            mHandler.sendEmptyMessageDelayed(seconds, 1 * 1000);
            wheelSurfView.enableStartButton(false);
        } else {
            wheelSurfView.enableStartButton(true);
            lotteryNextTime.setText("");
        }
    }
}
