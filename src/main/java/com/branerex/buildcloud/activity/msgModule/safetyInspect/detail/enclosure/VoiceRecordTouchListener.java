/*
 * Drives press-and-hold voice recording for the detail page. Pressing starts the recorder, wake
 * lock, recording animation and countdown chronometer; moving above the view's top edge switches
 * the hint to release-to-cancel, and a countdown reaching zero sends on its own. Lifting above the
 * edge discards, lifting elsewhere sends, and any other action, such as a cancel, discards. The
 * static page must be set before the first touch, and the sent flag keeps one gesture from sending
 * twice.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.PinyinUtils;

public class VoiceRecordTouchListener implements View.OnTouchListener {
    /**
     * Shared by all instances; each press also hands it to VoiceRecordAnimator.fragment.
     */
    public static SafetyDetailBaseFragment page;
    /**
     * Cleared on press and set by sendVoice, so an ACTION_UP after an automatic send does nothing
     * more.
     */
    private boolean sent;

    // 发送语音
    private void sendVoice(View v) {
        try {
            page.dismissPopWindow();
            v.setPressed(false);
            page.useSpeaker = false;
            page.recording_container.setVisibility(View.INVISIBLE);

            if (page.wakeLock.isHeld())
                page.wakeLock.release();
            // Set before the recorder is stopped, so even if stopping throws, later move and up
            // events will not try to send again.
            sent = true;
            int length = page.voiceRecorder.stopRecording();
            VoiceRecordAnimator.stopAnimation();
            page.chronometer.stop();
            // A length of zero or less means nothing usable was recorded and only the too-short
            // toast is shown; otherwise, after a 100 ms pause, the file path and the length as a
            // string go to ResultHandler.uploadVoice.
            if (length > 0) {
                Thread.sleep(100);
                ResultHandler.uploadVoice(page, page.voiceRecorder.getVoiceFilePath(),
                        String.valueOf(length));

            } else {

                Toast.makeText(page.act.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception while stopping or uploading ends in the send-failed toast.
            e.printStackTrace();
            Toast.makeText(page.act.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint({"ClickableViewAccessibility", "Wakelock"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the popup on every touch event until the recording is sent, and makes the scroll
        // view swallow its touches while recording.
        if (event.getAction() == MotionEvent.ACTION_DOWN || !sent)
            page.showWindow(page.getView());
        page.scrollViewId.setOnTouchListener(new ConsumeTouchListener2(this));

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                sent = false;
                // Without mounted external storage the popup is closed and the press is refused
                // before anything starts.
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(page.act, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    page.dismissPopWindow();
                    return false;
                }
                try {
                    page.useSpeaker = true;
                    v.setPressed(true);
                    page.wakeLock.acquire();
                    // A voice clip that is playing is stopped before recording starts.
                    if (VoicePlayer.isPlaying)
                        VoicePlayer.currentPlayer.stop();
                    page.recording_container.setVisibility(View.VISIBLE);
                    page.recording_hint.setText(page.getString(R.string.move_up_to_cancel));
                    page.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                    VoiceRecordAnimator.fragment = page;
                    // The file name is the current time in milliseconds plus ".mp3".
                    page.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
                    VoiceRecordAnimator.scheduleUpdate();
                    // The countdown starts from the voiceTime string resource parsed as an
                    // integer; ACTION_MOVE reads the time left through getMNextTime.
                    page.chronometer.setTimeAndUpdate(Integer.valueOf(page.getString(R.string.voiceTime)));
                    page.chronometer.resume();
                } catch (Exception e) {
                    // A failure while starting undoes each step taken, including pressed state,
                    // wake lock, animation, recording, popup and chronometer, and then refuses the
                    // press.
                    e.printStackTrace();
                    v.setPressed(false);
                    if (page.wakeLock.isHeld())
                        page.wakeLock.release();
                    if (page.voiceRecorder != null) {
                        try {
                            VoiceRecordAnimator.stopAnimation();

                            page.voiceRecorder.discardRecording();
                            page.dismissPopWindow();
                            page.chronometer.stop();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    page.recording_container.setVisibility(View.INVISIBLE);
                    Toast.makeText(page.act, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    page.dismissPopWindow();
                    return false;
                }

                return true;
            case MotionEvent.ACTION_MOVE: {

                // Event coordinates are relative to the view, so a negative y means the finger is
                // above its top edge.
                if (event.getY() < 0) {
                    page.recording_hint.setText(page.getString(R.string.release_to_cancel));
                    page.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {

                    page.recording_hint.setText(page.getString(R.string.move_move_to_cancel));
                    page.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                // 录音时间用完时自动发送
                if (!sent && page.chronometer.getMNextTime() <= 0) {
                    sendVoice(v);
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                page.useSpeaker = false;
                page.recording_container.setVisibility(View.INVISIBLE);
                if (page.wakeLock.isHeld())
                    page.wakeLock.release();
                // Discarding only happens while nothing was sent; after an automatic send, the
                // not-sent check in the else branch skips sending too.
                if (event.getY() < 0 && !sent) {
                    // 放弃录音

                    try {
                        page.dismissPopWindow();
                        page.voiceRecorder.discardRecording();
                        VoiceRecordAnimator.stopAnimation();
                        page.chronometer.stop();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    if (!sent) {
                        sendVoice(v);
                    }

                }

                return true;
            default:
                // Other actions, such as ACTION_CANCEL, discard the recording when a recorder
                // exists and never send it.
                v.setPressed(false);
                page.recording_container.setVisibility(View.INVISIBLE);
                if (page.wakeLock.isHeld())
                    page.wakeLock.release();
                if (page.voiceRecorder != null) {
                    try {
                        page.voiceRecorder.discardRecording();
                        VoiceRecordAnimator.stopAnimation();
                        page.chronometer.stop();
                        page.dismissPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
        }
    }
}
