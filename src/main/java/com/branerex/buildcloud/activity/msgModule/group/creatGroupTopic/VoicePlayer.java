/*
 * Plays the voice clip of one list item and toggles it on click, fetching the file first when it
 * is not on disk. The static playing and current fields are shared by every instance, so starting
 * one clip stops whichever is playing. onClick either stops, plays the local file, or starts a
 * download whose handler later calls playFile. When a clip ends, PlaybackCompletionListener calls
 * stopPlayback.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
	 /**
	  * Read by onClick and playFile to decide whether another clip must be stopped first;
	  * stopPlayback clears it.
	  */
	 public static boolean playing = false;

	    /**
	     * The instance whose clip is playing, so any other instance can stop it; stopPlayback
	     * leaves it set.
	     */
	    public static VoicePlayer current = null;

	    private AnimationDrawable animation = null;

	    /**
	     * params[0] is a local file path, params[1] is appended to the bcfHttpUrl preference to
	     * download, and params[2] is a numeric id compared with activity.playObjId.
	     */
	    private String[] params;

	    MediaPlayer player = null;

	    private ImageView imageView;
	    private BaseAdapter adapter;

	    CreatGroupTopicActivity activity;

	    @SuppressLint("HandlerLeak")
	    private Handler handler = new VoiceDownloadHandler(this);


	    public VoicePlayer(String[] params, ImageView imageView,BaseAdapter adapter,CreatGroupTopicActivity activity) {
	        this.params = params;
	        this.adapter=adapter;
	        this.imageView = imageView;
	        this.activity=activity;
	    }

	    /** 动画 */
	    private void startAnimation() {
	        // Swaps the item's icon for the animated drawable; stopPlayback restores the static
	        // icon.
	        imageView.setImageResource(R.anim.voice_from_icon);
	        animation = (AnimationDrawable) imageView.getDrawable();
	        animation.start();
	    }

	    public void stopPlayback() {
	        // Requires startAnimation to have run, as animation is null until then.
	        animation.stop();
	        imageView.setImageResource(R.drawable.chatfrom_voice_playing);
	        if(player != null) {
	        	player.stop();
	        	player.release();
	        }
	        playing = false;
	        // Refreshes the list so items redraw in the stopped state.
	        adapter.notifyDataSetChanged();
	    }

	    public void playFile(String filePath) {
	        /** 播放voice */
	        File baseFile = new File(filePath);

	        // A missing file is ignored: nothing is stopped and no toast is shown.
	        if (baseFile.exists()) {
	            if (playing && current != null) {
	                current.stopPlayback();
	            }
	        	// Records which item is playing, so a later click on the same item stops it
	        	// instead of restarting it.
	        	activity.playObjId = Integer.valueOf(params[2]);

	            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	            player = new MediaPlayer();

	            if(activity.useSpeaker) {
	                audioManager.setMode(AudioManager.MODE_NORMAL);
	                audioManager.setSpeakerphoneOn(true);
	                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            } else {
	                audioManager.setSpeakerphoneOn(true);
	                audioManager.setMode(AudioManager.MODE_NORMAL);
	                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            }

	            try {
	                // prepare() runs synchronously, so it either finishes or throws into the catch
	                // before start() is reached.
	                player.setDataSource(filePath);
	                player.prepare();
	                player.setOnCompletionListener(new PlaybackCompletionListener(this));
	                // playing and current are set only after prepare() succeeds. If the file
	                // cannot be prepared, a toast says so and both stay unchanged.
	                playing = true;
	                current = this;
	                player.start();
	                startAnimation();
	            } catch (Exception e) {
	                player.release();
	                player = null;
	                Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
	            }
	        }
	    }

	    @Override
	    public void onClick(View v) {
	    	if(playing) {

	    		// A click on the item already playing only stops it, while a click on another item
	    		// stops the current clip and then plays this one. With playObjId 7, params[2] of 7
	    		// stops; params[2] of 9 stops 7 and plays 9.
	    		if(activity.playObjId != -1 && activity.playObjId == Integer.valueOf(params[2]).intValue()) {
	    			current.stopPlayback();
	    			return;
	    		} else {
	    			current.stopPlayback();
	    		}
	    	}
	        if(params[0] != null) {
	            File file = new File(params[0]);
	            if(file.exists() && file.isFile()) {
	                playFile(params[0]);
	                return;
	            }
	        }

	        		// not available locally: download it, the handler plays it when done
	        		FileDownloadTask task=new FileDownloadTask();
	        		// The last argument is params[2] as an integer; 3 is the same value the
	        		// download handler answers by calling playFile.
	        		task.execute(handler,AppPreferences.getString(activity,"bcfHttpUrl")+params[1],-1,null,
	        				3,Integer.valueOf(params[2]));
	    }
}
