/*
 * Implements press-and-hold voice recording through the static activity reference, which must be
 * set before any touch arrives. A press checks external storage and takes the wake lock. It then
 * stops any playing voice and starts the recorder, the mic level loop and the countdown
 * chronometer. Releasing above the view's top edge discards the take. Releasing elsewhere, or
 * reaching the time limit, calls finishRecording, which stores the file as a new voice topic. The
 * cancelled flag marks a take that is already finished, so later events in the same gesture
 * neither finish nor discard it again.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceTouchListener implements View.OnTouchListener{
    /**
     * finishRecording sets this to true, and each ACTION_DOWN resets it to false.
     */
    private boolean cancelled;
    public static CreatGroupTopicActivity activity;

    @Override
	@SuppressLint({"ClickableViewAccessibility", "Wakelock"})
    public boolean onTouch(View view, MotionEvent event) {
        // The popup is shown on every event until the recording finishes; the blocker is set on every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN || !cancelled)
            activity.showWindow(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        // Consumes touch events on the scroll view, so sliding toward the cancel area does not
        // scroll the page.
        activity.scrollViewId.setOnTouchListener(new ScrollTouchBlocker(this));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                // Without mounted external storage the press is refused, and the popup shown above
                // is closed again.
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    return false;
                } else {
                    try {
                        activity.useSpeaker = true;
                        view.setPressed(true);
                        // The wake lock is held while recording; every exit path releases it, but
                        // only if it is still held.
                        activity.wakeLock.acquire();
                        if (VoicePlayer.playing) {
                            VoicePlayer.current.stopPlayback();
                        }
                        activity.recording_container.setVisibility(View.VISIBLE);
                        activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
                        activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                        // MicLevelHelper needs the activity before startLevelUpdates posts its
                        // first tick.
                        MicLevelHelper.activity = activity;
                        // The file name is the current time in milliseconds plus an .mp3 suffix,
                        // for example 1234567890123.mp3.
                        activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
                        MicLevelHelper.startLevelUpdates();
                        // The countdown starts from the voiceTime string resource parsed as an
                        // integer; a non-numeric value throws and lands in the catch below.
                        activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
                        activity.chronometer.resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.setPressed(false);
                        if (activity.wakeLock.isHeld()) activity.wakeLock.release();
                        if (activity.voiceRecorder != null) {
                            try {
                                MicLevelHelper.resetMicLevel();
                                activity.voiceRecorder.discardRecording();
                                activity.dismissPopWindow();
                                activity.chronometer.stop();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        activity.recording_container.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        activity.dismissPopWindow();
                        return false;
                    }
                }
                return true;
            // The y coordinate is relative to the view's top, so a negative value means the finger
            // was lifted above the button.
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                activity.useSpeaker = false;
                activity.recording_container.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) activity.wakeLock.release();
                // A release above the top edge of the view discards the recording, unless the
                // time limit has already finished it.
                if (event.getY() < 0 && !cancelled) {
                    try {
                        activity.dismissPopWindow();
                        activity.voiceRecorder.discardRecording();
                        MicLevelHelper.resetMicLevel();
                        activity.chronometer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // If the time limit has already finished the take, cancelled is true and the
                    // release does nothing more.
                    if (!cancelled) finishRecording(view);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The hint switches between release-to-cancel and the normal prompt as the finger
                // crosses the top edge.
                if (event.getY() < 0) {
                    activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
                    activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                if (!cancelled) {
                    // The time limit is only noticed on a move event; the take is then finished,
                    // and cancelled stops the later ACTION_UP from finishing it again.
                    long nextTime = activity.chronometer.getMNextTime();
                    if (nextTime <= 0) {
                        finishRecording(view);
                        return false;
                    }
                }
                return true;
            // Any other action, such as ACTION_CANCEL, discards an unfinished take in the same way
            // as an upward release.
            default:
                view.setPressed(false);
                if (activity.wakeLock.isHeld()) activity.wakeLock.release();
                activity.recording_container.setVisibility(View.INVISIBLE);
                if (activity.voiceRecorder != null && !cancelled) {
                    try {
                        activity.voiceRecorder.discardRecording();
                        MicLevelHelper.resetMicLevel();
                        activity.chronometer.stop();
                        activity.dismissPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
        }
    }

    /**
     * Stops the recorder and, if the returned length is positive, appends a voice topic holding
     * the recorder's file path to listVoices and refreshes the voice grid. A length of 0 or less
     * only shows a too-short toast.
     */
    private void finishRecording(View view) {
        try {
            activity.dismissPopWindow();
            view.setPressed(false);
            activity.useSpeaker = false;
            activity.recording_container.setVisibility(View.INVISIBLE);
            if (activity.wakeLock.isHeld()) activity.wakeLock.release();
            // Set before stopping, so even if a later step throws, this take counts as handled for
            // the rest of the gesture.
            cancelled = true;
            int recordTime = activity.voiceRecorder.stopRecording();
            MicLevelHelper.resetMicLevel();
            activity.chronometer.stop();
            if (recordTime > 0) {
                // Pauses the calling thread for 100 ms before the topic is built; an interruption
                // is handled by the catch below.
                Thread.sleep(100L);
                // The first argument is (int)(1 + random * 100), an int from 1 to 100, since
                // random is in [0, 1). Every other field is null except the voice file path.
                GroupTopic topic = new GroupTopic(
                        (int) (1 + Math.random() * 100), null, null, null, null, null, null, null, null, null, null, null, activity.voiceRecorder.getVoiceFilePath(), null, null, null);
                activity.listVoices.add(topic);
                activity.voiceAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception shows a failure toast instead of escaping the touch handler.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }
    }

}
