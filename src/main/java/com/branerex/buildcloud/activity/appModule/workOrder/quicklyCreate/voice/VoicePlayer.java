/*
 * Plays a voice attachment when its list item is clicked. A click first stops whatever is playing,
 * and clicking the item that is already playing only stops it. Otherwise the local file is played
 * if it exists; if not, FileDownloadTask fetches it and PlayerMessageHandler calls playFile with
 * the result. The static playing flag and current instance are shared by every item, so starting
 * one voice stops another, and stopPlayback resets the icon and refreshes the adapter.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateOrderActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 语音播放类
 */
public class VoicePlayer implements OnClickListener
{
    /**
     * Index 0 may be null. Index 2 must parse as an integer, because onClick and playFile pass it
     * to Integer.valueOf.
     */
    private String[] data; //语音文件本地路径、服务器地址及编号
    
    /**
     * The instance that started the last successful playback. stopPlayback does not clear it, so
     * callers read it only when playing is true.
     */
    public static VoicePlayer current = null;
    
    private ImageView icon;
    
    /** 播放动画 */
    private AnimationDrawable animation = null;
    
    /** 播放器 */
    MediaPlayer player = null;
    
    QuicklyCreateOrderActivity activity;
    
    /**
     * 播放状态变化时刷新的列表适配器
     */
    private BaseAdapter adapter;
    
    /** 是否在播放 */
    public static boolean playing = false;
    
    /**
     * Passed to FileDownloadTask, so download results come back to this player through
     * PlayerMessageHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new PlayerMessageHandler(this);
    
    public VoicePlayer(String[] data, ImageView icon, BaseAdapter adapter, QuicklyCreateOrderActivity activity)
    {
        this.data = data;
        this.adapter = adapter;
        this.icon = icon;
        this.activity = activity;
    }
    
    /**
     * 播放中动画效果
     */
    private void startIconAnimation()
    {
        // Setting the animation resource makes getDrawable return the drawable that is cast to
        // AnimationDrawable and started. The cast requires that resource to be an animation list.
        icon.setImageResource(R.anim.voice_from_icon);
        
        animation = (AnimationDrawable)icon.getDrawable();
        animation.start();
    }
    
    /**
     * 停止播放
     */
    public void stopPlayback()
    {
        // animation starts out null, so this needs an earlier startIconAnimation on this instance.
        animation.stop();
        icon.setImageResource(R.drawable.chatfrom_voice_playing);
        
        if (player != null)
        {
            player.stop();
            player.release();
        }
        playing = false;
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 播放指定路径的语音文件
     * 
     * @param filePath 语音文件路径
     */
    public void playFile(String filePath)
    {
        // If the file does not exist, nothing happens and no toast is shown.
        if (new File(filePath).exists())
        {
            if (playing && current != null)
            {
                current.stopPlayback();
            }
            // Stores this item's id in the activity so onClick can tell whether the voice playing
            // is the one clicked.
            activity.playObjId = Integer.valueOf(data[2]);
            AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
            player = new MediaPlayer();
            // Either branch routes playback to the speaker on the music stream.
            if (activity.useSpeaker)
            {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            else
            {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            try
            {
                //创建并准备mediaplayer
                player.setDataSource(filePath);
                player.prepare();
                // A failure in setDataSource or prepare leaves playing and current unchanged, and
                // a toast says the voice cannot be played.
                player.setOnCompletionListener(new PlayCompletionListener(this));
                playing = true;
                current = this;
                player.start();
                startIconAnimation();
            }
            catch (Exception e)
            {
                player.release();
                player = null;
                Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (playing)
        {
            // A playObjId of -1 means no item is recorded. When the id matches, the click acts as
            // a toggle and stops playback; otherwise the other voice stops and this one goes on to
            // play.
            if (activity.playObjId != -1 && activity.playObjId == Integer.valueOf(data[2]))
            {
                current.stopPlayback();
                return;
            }
            else
            {
                current.stopPlayback();
            }
        }
        
        //该语音已经下载完毕,直接播放
        if (data[0] != null)
        {
            // A path that is missing or is a directory falls through to a download. The URL is the
            // bcfHttpUrl preference plus data[1], sent with code 3 and the id, which
            // PlayerMessageHandler uses to play the file and save its path.
            File f = new File(data[0]);
            if (f.exists() && f.isFile())
            {
                playFile(data[0]);
                return;
            }
        }
        //下载该语音,并自动播放
        new FileDownloadTask().execute(handler,AppPreferences.getString(activity, "bcfHttpUrl") + data[1], -1, null, 3, Integer.valueOf(data[2]));
    }
}
