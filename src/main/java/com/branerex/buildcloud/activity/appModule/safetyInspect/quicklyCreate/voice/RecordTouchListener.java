/*
 * Implements press-and-hold voice recording. A press checks external storage, takes the wake lock,
 * stops any VoicePlayer playback and starts the recorder, the amplitude loop and the countdown
 * chronometer. Moves update the hint and finish the recording when the countdown runs out. A
 * release either discards the recording, if it ends above the view, or finishes it.
 * finishRecording stops everything and passes the file and its duration to
 * QuicklyCreateHelper.addVoice. The cancelled flag, cleared on each press, marks a recording
 * already finished, so later events neither finish nor discard it again.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateHelper;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateSafetyActivity;
import com.branerex.buildcloud.util.PinyinUtils;

public class RecordTouchListener implements View.OnTouchListener {
    /**
     * Must be set before the first touch; each press copies it into RecordIndicator.activity.
     */
    public static QuicklyCreateSafetyActivity activity;
    /**
     * False from a press until finishRecording runs; true means the clip has already been stopped
     * and handed off.
     */
    private boolean cancelled;

    /**
     * Called from a move once the countdown reaches zero and from a release inside the view.
     */
    private void finishRecording(View view) {
        try {
            activity.dismissPopWindow();
            view.setPressed(false);
            activity.useSpeaker = false;
            activity.recording_container.setVisibility(View.INVISIBLE);
            if (activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }

            // Setting the flag before stopping means that later events treat this recording as
            // done, even if stopRecording throws.
            cancelled = true;
            // The return value is passed on as the duration string. Zero or less means nothing
            // usable was recorded, and a toast is shown instead.
            int voiceTime = activity.voiceRecorder.stopRecording();
            RecordIndicator.resetMicImage();
            activity.chronometer.stop();

            if (voiceTime > 0) {
                // This pause runs on the thread delivering touch events before the file path is
                // handed to addVoice.
                Thread.sleep(100);
                QuicklyCreateHelper.addVoice(activity, activity.voiceRecorder.getVoiceFilePath(), String.valueOf(voiceTime));
            } else {
                Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "Wakelock"})
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for ACTION_DOWN means this view receives no further events of the
        // gesture, and the failure paths below rely on that.
        boolean consumed = false;

        // Runs for every event of a recording that is still open, so the popup is requested again
        // on each move; once the countdown has finished it, only a new press shows it.
        if (!cancelled || event.getAction() == MotionEvent.ACTION_DOWN)
            activity.showWindow(activity.getWindow().getDecorView().findViewById(android.R.id.content));

        // A new instance replaces the scroll view's listener on every event, so the scroll view
        // stops reacting to touches.
        activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a fresh recording, so the flag left by the previous one is
                // cleared.
                cancelled = false;
                if (!PinyinUtils.isExternalStorageMounted()) {//没有sdcard
                    Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    // Leaving with consumed still false ends delivery of this gesture to the view.
                    break;
                }
                try {
                    activity.useSpeaker = true;
                    v.setPressed(true);
                    activity.wakeLock.acquire();

                    if (VoicePlayer.isPlaying) {
                        VoicePlayer.current.stopPlayback();
                    }

                    activity.recording_container.setVisibility(View.VISIBLE);
                    activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);

                    // RecordIndicator needs the activity before startAmplitudeUpdates posts its
                    // first task.
                    RecordIndicator.activity = activity;
                    // The file is named after the current time in milliseconds with an .mp3
                    // suffix.
                    activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");

                    RecordIndicator.startAmplitudeUpdates();
                    // The countdown starts from the integer in the voiceTime string resource; a
                    // non-numeric value throws and lands in the catch below.
                    activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
                    activity.chronometer.resume();
                    consumed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld()) {
                        activity.wakeLock.release();
                    }
                    if (activity.voiceRecorder != null) {
                        try {
                            RecordIndicator.resetMicImage();
                            activity.voiceRecorder.discardRecording();
                            activity.dismissPopWindow();
                            activity.chronometer.stop();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                    activity.recording_container.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // Y is relative to this view, so a negative value means the finger is above its
                // top edge.
                if (event.getY() < 0) {// 上移取消
                    activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
                    activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);

                } else {
                    activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                if (!cancelled) {
                    // The recording is finished here once the countdown reaches zero. The
                    // cancelled flag then stops a second finish on release.
                    if (activity.chronometer.getMNextTime() <= 0) {//时间到了，结束录音
                        finishRecording(v);
                        // consumed stays false after this break.
                        break;
                    }
                }
                consumed = true;
                break;
            }

            case MotionEvent.ACTION_UP:
                consumed = true;
                v.setPressed(false);
                activity.useSpeaker = false;
                activity.recording_container.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                // Releasing above the view discards a recording not yet finished and returns
                // before finishRecording can run.
                if (event.getY() < 0 && !cancelled) {// 拿起取消
                    try {
                        activity.dismissPopWindow();
                        activity.voiceRecorder.discardRecording();
                        RecordIndicator.resetMicImage();
                        activity.chronometer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {// 录音成功
                    // After a countdown finish, cancelled is true, so the release only resets the
                    // button and UI above.
                    if (!cancelled) {
                        finishRecording(v);
                    }
                }
                break;

            // Any other action, such as ACTION_CANCEL, discards a recording not yet sent, like a cancel.
            default:
                v.setPressed(false);
                activity.useSpeaker = false;
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                activity.recording_container.setVisibility(View.INVISIBLE);
                // Skipped when finishRecording already ran, so a clip that was handed off is not
                // discarded.
                if (!cancelled && activity.voiceRecorder != null) {
                    try {
                        activity.voiceRecorder.discardRecording();
                        RecordIndicator.resetMicImage();
                        activity.chronometer.stop();
                        activity.dismissPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                consumed = true;
                break;

        }
        return consumed;
    }
}
