/*
 * Supplies the rows of a chat list backed by the fragment's dataList, choosing one of ten layouts
 * from the message kind (dataType 1 to 5: text, picture, voice, video, file) and direction
 * (messageType 1 received, other values sent). getView inflates a layout only when the list hands
 * it no recycled view, caches the child views in a ViewHolder stored as the view's tag, and then
 * calls the bind method for that kind. Each bind method sets the content and, for sent rows, the
 * send-state widgets from sendSuccess (0 failed icon, 1 nothing, 2 spinner). getView then decides
 * whether the row shows a time header and loads the avatar from a local file, else a server path,
 * else a default drawable. The click listeners created here keep the adapter and the message, and
 * reach the activity, dialogs and image loader through chatFragment.
 */
package com.branerex.buildcloud.common.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

public class ChatMsgAdapter extends BaseAdapter {
    private String[] selfUserInfo;
    /**
     * Overwritten on every received row in getView, so between calls it holds only the avatar
     * paths of the last received message that was bound.
     */
    private String[] contactUserInfo;
    private LayoutInflater inflater;
    /**
     * Package-visible so the listener classes in this package can reach the fragment's dataList,
     * selectDialog, activity and image loader.
     */
    OrderResultFragment chatFragment;

    public ChatMsgAdapter(OrderResultFragment chatFragment) {
        // The fragment must already be attached: getActivity() supplies the context for the
        // inflater and for the user database below.
        inflater = LayoutInflater.from(chatFragment.getActivity());
        this.chatFragment = chatFragment;
        UserDbManager userDbManager = new UserDbManager(chatFragment.getActivity()); //当前用户的头像

        // The stored user id is parsed with Integer.valueOf, so a null or non-numeric preference
        // throws NumberFormatException here and the adapter is never built.
        selfUserInfo =
                userDbManager.getIconPaths(Integer.valueOf(AppPreferences.getUserId(chatFragment.getActivity())));
    }


    /**
     * Inflates the row layout for one message. messageType 1 picks a received layout and any other
     * value picks a sent one. Rows are inflated with a null parent, and the returned view is
     * tagged with its holder only later, in getView.
     */
    @SuppressLint("InflateParams")
    private View createRowView(MessageRecord entity, int position) {
        View convertView = null;
        switch (entity.dataType) {
            case 1:
                if (entity.messageType == 1) {
                    convertView =
                            inflater.inflate(R.layout.row_received_message, null);
                } else {
                    convertView =
                            inflater.inflate(R.layout.row_sent_message, null);
                }

                break;
            case 2:
                if (entity.messageType == 1) {
                    convertView =
                            inflater.inflate(R.layout.row_received_picture, null);
                } else {// 已经发送了的或者是准备发送的，现实的东西也不一样
                    convertView =
                            inflater.inflate(R.layout.row_sent_picture, null);
                }

                break;
            case 3:
                if (entity.messageType == 1) {
                    convertView =
                            inflater.inflate(R.layout.row_received_voice, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_voice, null);
                }
                break;
            case 4:
                if (entity.messageType == 1) {
                    convertView = inflater.inflate(R.layout.row_received_video, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_video, null);
                }
                break;
            case 5:
                if (entity.messageType == 1) {
                    convertView = inflater.inflate(R.layout.row_received_file, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_file, null);
                }
                break;
            // An unknown dataType gets the text layouts, and getView looks up the text fields for it.
            default:
                if (entity.messageType == 1) {
                    convertView = inflater.inflate(R.layout.row_received_message, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_message, null);
                }
                break;
        }

        return convertView;
    }

    /**
     * 文本消息
     */
    private void bindTextRow(MessageRecord entity, ViewHolder bindHolder, int position) {
        // For text rows nameView holds the tv_chatcontent view, so the message body goes there.
        bindHolder.nameView.setText(entity.text);

        // The long-click listener is rebuilt on every bind so that a recycled view never acts on
        // the message of its earlier position.
        bindHolder.nameView.setOnLongClickListener(new TextLongClickListener(this, entity));

        // Only sent rows (messageType 0) show a send state. An unlisted sendSuccess value leaves
        // the spinner and icon as the recycled view had them.
        if (entity.messageType == 0) {
            switch (entity.sendSuccess) {
                case 0:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.statusIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    bindHolder.progressBar.setVisibility(View.VISIBLE);

                    bindHolder.statusIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 图片消息  将图片信息利用ImageLoader imageLoader加载到控件上面
     */
    private void bindPictureRow(final MessageRecord entity, ViewHolder bindHolder, int position,
            View convertView) {
        // Both listeners are replaced on each bind, so taps always refer to the message now shown
        // in this row.
        bindHolder.avatar.setOnClickListener(new ImageClickListener(this, entity));

        bindHolder.avatar.setOnLongClickListener(new ImageLongClickListener(this, entity));

        // 保存progressBar的位置，更新进度用
        bindHolder.progressBar.setTag(position);

        String path = null;
        // Without a local copy, the server address is the "bcfHttpUrl" preference with photoPath
        // concatenated as-is; no separator is inserted between them.
        if (entity.localPhotoPath == null) {
            path = AppPreferences.getString(chatFragment.getActivity(), "bcfHttpUrl") + entity.photoPath;
        } else {
            path = entity.localPhotoPath;
        }

        // The load callback receives the row position, which lets it tell which row the loaded
        // picture belongs to.
        chatFragment.imageLoader.displayImage(path, bindHolder.avatar, chatFragment.imgOptions,
                new ImageLoadScrollListener(this, position));

        // Received pictures never show progress or the percentage text (nameView is the percentage
        // view in picture layouts). Sent pictures take their widgets from sendSuccess.
        if (entity.messageType == 1) {
            bindHolder.progressBar.setVisibility(View.GONE);

            bindHolder.nameView.setVisibility(View.GONE);
        } else {
            switch (entity.sendSuccess) {
                case 0:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.nameView.setVisibility(View.GONE);
                    bindHolder.statusIcon.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.nameView.setVisibility(View.GONE);
                    bindHolder.statusIcon.setVisibility(View.GONE);
                    break;

                case 2:
                    bindHolder.progressBar.setVisibility(View.VISIBLE);
                    bindHolder.statusIcon.setVisibility(View.GONE);
                    bindHolder.nameView.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /******** 视频 *****************************************************/
    private void bindVideoRow(final MessageRecord entity, ViewHolder holder, int position,
            View convertView) {

        // 查看视频
        holder.avatar.setOnClickListener(new VideoClickListener(this, entity));

        // As with the other kinds, both listeners are replaced on each bind so a reused view acts
        // on the current message.
        holder.avatar.setOnLongClickListener(new VideoLongClickListener(this, entity));

        // A thumbnail and a size are shown only when the local video file exists. Otherwise the
        // thumbnail and the size text are cleared, so a recycled row does not keep the previous
        // video's.
        if (entity.localVideoPath != null && new File(entity.localVideoPath).exists()) {
            File file = new File(entity.localVideoPath);
            if (file != null && file.exists()) {
                ImageUtils.loadThumbnail(entity.localVideoPath, holder.avatar);

                // videoDuration is parsed twice, first by Long.valueOf and then by
                // Integer.valueOf. A null or non-numeric string throws NumberFormatException, and
                // a value beyond the int range passes the first parse but throws on the second. A
                // duration of 0 or less leaves contentText unchanged.
                if (Long.valueOf(entity.videoDuration) > 0) {
                    holder.contentText.setText(DateUtils.formatMinutesSeconds(Integer
                            .valueOf(entity.videoDuration)));
                }
                holder.contentImage.setImageResource(R.drawable.video_download_btn_nor);

                // The size text is set only for a positive length; an empty file leaves sizeView
                // as it was.
                long size = file.length();
                if (size > 0) {
                    holder.sizeView.setText(FileUtils.formatSize(size));
                }
            }
        } else {
            // Clearing the bitmap here stops a reused row from showing the thumbnail of another
            // video.
            holder.avatar.setImageBitmap(null);
            holder.contentImage.setImageResource(R.drawable.video_download_btn_nor);
            holder.sizeView.setText("");
            if (Long.valueOf(entity.videoDuration) > 0) {
                holder.contentText.setText(DateUtils.formatMinutesSeconds(Integer
                        .valueOf(entity.videoDuration)));
            }
        }

        // 是发送者
        if (entity.messageType == 0) {
            // The tag records the row position so that progress updates can find the bar that
            // belongs to this message.
            holder.progressBar.setTag(position);

            switch (entity.sendSuccess) {
                case 0:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    holder.progressBar.setVisibility(View.GONE);

                    holder.statusIcon.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                    break;

                // Case 2 runs on into default, which only breaks, so the spinner stays visible.
                case 2:
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.statusIcon.setVisibility(View.GONE);
                    holder.nameView.setVisibility(View.GONE);
                default:
                    break;
            }
        }
    }

    /**
     * 声音信息
     */
    private void bindVoiceRow(MessageRecord entity, ViewHolder bindHolder, int position,
            View convertView) {
        // In voice layouts avatar is the iv_voice bubble icon, and it takes both the long-click
        // and the play listener.
        bindHolder.avatar.setOnLongClickListener(new VoiceLongClickListener(this, entity));

        // Shows the duration followed by a double-quote mark; for example, a phonDuration of 8
        // reads 8".
        bindHolder.nameView.setText(entity.phonDuration + "\"");

        // A new VoicePlayer is the click handler on each bind, and it gets the unread dot so it
        // can act on it together with the bubble icon.
        bindHolder.avatar.setOnClickListener(new VoicePlayer(entity, bindHolder.avatar, bindHolder.voiceIcon, this, chatFragment));

        // Auto-play is considered only for the last row in the list, and only while that message
        // is unplayed (isPlay 0).
        if (position == getCount() - 1 && entity.isPlay == 0) {
            String isAutoPlayAudio = AppPreferences.getString(chatFragment.act, "isAutoPlayAudio");
            // The setting counts as on when it is missing, empty, "null", "true" or "1"; any other
            // value, such as "false" or "0", turns auto-play off. The null test comes first, so
            // the equals calls never run on null.
            if (isAutoPlayAudio == null || isAutoPlayAudio.equals("true") ||
                    isAutoPlayAudio.equals("") || isAutoPlayAudio.equals("null") ||
                    isAutoPlayAudio.equals("1")) {  //语音自动播放
                VoicePlayer voicePlayer = null;
                // isPlayVoice acts as a one-shot flag. It is cleared before playback starts, so
                // getView running again for the same last row does not restart the clip until the
                // flag is set true again.
                if (chatFragment.isPlayVoice) {
                    chatFragment.isPlayVoice = false;
                    voicePlayer = new VoicePlayer(entity, bindHolder.avatar, bindHolder.voiceIcon, this, chatFragment);
                    // Starts playback directly by calling the click handler, passing null as the
                    // view.
                    voicePlayer.onClick(null);
                }
            }
        }

        // The animated icon is used only when this row's recordId equals the fragment's playMsgId
        // and VoicePlayer's static playing flag is set. Every other case resets the icon to the
        // static image, which also clears animations left on recycled rows.
        if (chatFragment.playMsgId != null && chatFragment.playMsgId
                .equals(entity.recordId) &&
                VoicePlayer.playing) {
            // 语音正在播放时
            if (entity.messageType == 1) {
                // 播放收到的语音消息
                bindHolder.avatar.setImageResource(R.anim.voice_from_icon);
            } else {
                // 播放自己发出的语音消息
                bindHolder.avatar.setImageResource(R.anim.voice_to_icon);
            }

            // The cast needs the animation resources above to inflate as an AnimationDrawable; any
            // other drawable type would throw ClassCastException.
            AnimationDrawable voiceAnimation = (AnimationDrawable) bindHolder.avatar.getDrawable();
            voiceAnimation.start();
        } else {
            // 停止播放时，显示静态的图片
            if (entity.messageType == 1) {
                bindHolder.avatar.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                bindHolder.avatar.setImageResource(R.drawable.chatto_voice_playing);
            }
        }

        // Received voice rows show the unread dot until isPlay is 1. Sent voice rows take their
        // widgets from sendSuccess.
        if (entity.messageType == 1) {
            // 未读控件取消未读小红点
            if (entity.isPlay == 1) {
                bindHolder.voiceIcon.setVisibility(View.INVISIBLE);
            } else {
                bindHolder.voiceIcon.setVisibility(View.VISIBLE);
            }

            if (entity.dataType == 2) {
                bindHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                bindHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            switch (entity.sendSuccess) {
                case 0:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.statusIcon.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    bindHolder.progressBar.setVisibility(View.GONE);

                    bindHolder.statusIcon.setVisibility(View.GONE);
                    break;

                case 2:
                    bindHolder.progressBar.setVisibility(View.VISIBLE);

                    bindHolder.statusIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 文件消息
     */
    @SuppressLint("DefaultLocale")
    private void bindFileRow(MessageRecord entity, ViewHolder bindHolder, int position,
            View convertView) {

        // In file layouts timeLayout holds the ll_file_container view, so a tap or long-press
        // anywhere on the file card is handled.
        bindHolder.timeLayout.setOnClickListener(new FileOpenClickListener(this, entity));

        bindHolder.timeLayout.setOnLongClickListener(new FileLongClickListener(this, entity));

        // The name comes from the local path when one exists, else from the server path.
        String baseName = "";
        if (entity.localFilePath != null) {
            baseName = FileUtils.getFileName(entity.localFilePath);
        } else {
            baseName = FileUtils.getFileName(entity.filePath);
        }

        // The whole file name, lowercased, is passed to getFileType, so upper-case names are
        // looked up the same way as lower-case ones.
        String extension = baseName.toLowerCase();
        int fileType = FileUtils.getFileType(extension);

        switch (fileType) {
            case 1:
                chatFragment.act.imageLoader.displayImage("drawable://2130837782", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 2:
                chatFragment.act.imageLoader.displayImage("drawable://2130838033", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 3:
                chatFragment.act.imageLoader.displayImage("drawable://2130837916", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 4:
                chatFragment.act.imageLoader.displayImage("drawable://2130837860", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 5:
                chatFragment.act.imageLoader.displayImage("drawable://2130837913", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 6:
                chatFragment.act.imageLoader.displayImage("drawable://2130838057", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 7:
                chatFragment.act.imageLoader.displayImage("drawable://2130837889", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 8:
                chatFragment.act.imageLoader.displayImage("drawable://2130837963", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 9:
                chatFragment.act.imageLoader.displayImage("drawable://2130838058", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 11:
                chatFragment.act.imageLoader.displayImage("drawable://2130837982", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            case 12:
                chatFragment.act.imageLoader.displayImage("drawable://2130837874", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
            default:
                chatFragment.act.imageLoader.displayImage("drawable://2130837913", bindHolder.avatar,
                        chatFragment.imgOptions);
                break;
        }
        // The local path wins for the title, and a path made only of whitespace counts as absent.
        // If both paths are blank, the title text is left unchanged.
        if (entity.localFilePath != null && !entity.localFilePath.trim().equals("")) {
            bindHolder.titleView.setText(FileUtils.abbreviate(FileUtils.getBaseName(entity.localFilePath))
                    + "." + FileUtils.getExtension(entity.localFilePath));
        } else if (entity.filePath != null && !entity.filePath.trim().equals("")) {
            // For server paths containing "_" and longer than 16 characters, whose base name has
            // at least 16 characters, the first 16 characters of the base name are dropped.
            // For example, "0123456789abcde_report.pdf"
            // is shown as "report.pdf", before abbreviation.
            if (entity.filePath.indexOf("_") != -1 && entity.filePath.length() > 16
                    && FileUtils.getBaseName(entity.filePath).length() >= 16) {
                bindHolder.titleView.setText(FileUtils.abbreviate(FileUtils.getBaseName(
                        entity.filePath).substring(16)) + "." + FileUtils.getExtension(entity.filePath));
            } else {
                bindHolder.titleView.setText(FileUtils.abbreviate(FileUtils.getBaseName(
                        entity.filePath)) + "." + FileUtils.getExtension(entity.filePath));
            }
        }

        // A null fileSize blanks the subtitle so that a reused row does not show another file's
        // size.
        if (entity.fileSize != null) {
            bindHolder.subtitleView.setText(FileUtils.formatSize(entity.fileSize));
        } else {
            bindHolder.subtitleView.setText("");
        }

        // A received file reads as downloaded only if localFilePath is set and that file exists on
        // disk. A sent file's state text follows sendSuccess. Other messageType values leave the
        // state text unchanged.
        if (entity.messageType == 1) {  //文件是否已下载
            if (entity.localFilePath == null) {
                bindHolder.stateView.setText("未下载");
            } else {
                File file = new File(entity.localFilePath);
                if (file != null && file.exists()) {
                    bindHolder.stateView.setText("已下载");
                } else {
                    bindHolder.stateView.setText("未下载");
                }
            }
        } else if (entity.messageType == 0) {
            // 保存progressBar的位置，更新进度用
            bindHolder.progressBar.setTag(position);

            switch (entity.sendSuccess) {
                case 0:
                    bindHolder.progressBar.setVisibility(View.GONE);
                    bindHolder.nameView.setVisibility(View.GONE);
                    bindHolder.statusIcon.setVisibility(View.VISIBLE);
                    bindHolder.stateView.setText("发送失败");
                    break;
                case 1:
                    bindHolder.progressBar.setVisibility(View.GONE);
                    bindHolder.statusIcon.setVisibility(View.GONE);
                    bindHolder.nameView.setVisibility(View.GONE);
                    bindHolder.stateView.setText("已发送");
                    break;
                case 2:
                    bindHolder.progressBar.setVisibility(View.VISIBLE);
                    bindHolder.statusIcon.setVisibility(View.GONE);
                    bindHolder.nameView.setVisibility(View.GONE);
                    bindHolder.stateView.setText("正在发送");
                    break;
            }
        }
    }

    /**
     * The adapter keeps no copy of the messages: every lookup indexes chatFragment.dataList, so
     * positions and counts always follow that list.
     */
    public MessageRecord getMessage(int position) {
        return chatFragment.dataList.get(position);
    }

    @Override
    public int getCount() {
        return chatFragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows list order rather than the record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must stay within 0 to getViewTypeCount()-1 and match the layouts
        // createRowView picks, because the list recycles a view only into a position of the same
        // type and getView then reuses the holder fields of that layout. For example, a received
        // voice message (dataType 3, messageType 1) gets type 5, and a sent one gets 4.
        MessageRecord entity = chatFragment.dataList.get(position);
        int type = -1;
        switch (entity.dataType) {
            case 1:
                if (entity.messageType == 1) {
                    type = 0;
                } else {
                    type = 1;
                }
                break;
            case 2:
                if (entity.messageType == 1) {
                    type = 3;
                } else {
                    type = 2;
                }
                break;
            case 3:
                if (entity.messageType == 1) {
                    type = 5;
                } else {
                    type = 4;
                }
                break;
            case 4:
                if (entity.messageType == 1) {
                    type = 7;
                } else {
                    type = 6;
                }
                break;
            case 5:
                if (entity.messageType == 1) {
                    type = 9;
                } else {
                    type = 8;
                }
                break;
        }
        // An unknown dataType returns -1, which is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list
        // does not recycle views for those rows.
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Ten types: five message kinds, each with a received and a sent layout.
        return 10;
    }

    @Override
    @SuppressLint({"NewApi", "CutPasteId"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageRecord entity = getMessage(position);

        final ViewHolder bindHolder;

        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            bindHolder = new ViewHolder();

            convertView = createRowView(entity, position);

            // Each branch looks up the ids of the layout that createRowView chose for the same
            // dataType. If one lookup or cast throws, the rest of that branch is skipped and those
            // holder fields stay null.
            if (entity.dataType == 2) {
                try {
                    bindHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                    bindHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    bindHolder.nameView = (TextView) convertView.findViewById(R.id.percentage);
                    bindHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    bindHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    bindHolder.timeView = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            } else if (entity.dataType == 1 || entity.dataType < 1 || entity.dataType > 5) {
                try {
                    bindHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    bindHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    bindHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    bindHolder.nameView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    bindHolder.timeView = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            } else if (entity.dataType == 3) {
                try {
                    bindHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_voice);
                    bindHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    bindHolder.nameView = (TextView) convertView.findViewById(R.id.tv_length);

                    bindHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    bindHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    bindHolder.timeView = (TextView) convertView.findViewById(R.id.tv_userid);
                    bindHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                }
            } else if (entity.dataType == 4) {
                try {
                    bindHolder.avatar = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
                    bindHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    bindHolder.nameView = (TextView) convertView.findViewById(R.id.percentage);
                    bindHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    bindHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    bindHolder.sizeView = (TextView) convertView.findViewById(R.id.chatting_size_iv);
                    bindHolder.contentText = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                    bindHolder.contentImage = (ImageView) convertView.findViewById(R.id.chatting_status_btn);
                    bindHolder.bubbleLayout = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                    bindHolder.timeView = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            } else if (entity.dataType == 5) {
                try {
                    bindHolder.avatar = (ImageView) convertView.findViewById(R.id.fileImg);
                    bindHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);

                    bindHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    bindHolder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    bindHolder.stateView = (TextView) convertView.findViewById(R.id.tv_file_state);
                    bindHolder.titleView = (TextView) convertView.findViewById(R.id.tv_file_name);
                    bindHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_file_size);
                    bindHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_file_container);
                    bindHolder.nameView = (TextView) convertView.findViewById(R.id.percentage);
                } catch (Exception e) {
                }
                // timeView is looked up in its own try block, so it is still found when a file-row
                // lookup above throws.
                try {
                    bindHolder.timeView = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            }


            // Storing the holder as the tag lets later calls for recycled views skip findViewById.
            convertView.setTag(bindHolder);
        } else {
            bindHolder = (ViewHolder) convertView.getTag();
        }
        // tv_userid shows the sender's name only on received rows.
        if (entity.messageType == 1) {
            bindHolder.timeView.setText(entity.userName);
        }
        // An unknown dataType gets no content binding; only the header and avatar below are set.
        switch (entity.dataType) {
            case 1:
                bindTextRow(entity, bindHolder, position);
                break;
            case 2:
                bindPictureRow(entity, bindHolder, position, convertView);
                break;
            case 3:
                bindVoiceRow(entity, bindHolder, position, convertView);
                break;
            case 4:
                bindVideoRow(entity, bindHolder, position, convertView);
                break;
            case 5:
                bindFileRow(entity, bindHolder, position, convertView);
                break;
        }
        // Sent rows get a new resend listener on their msg_status icon on every bind, carrying the
        // current position and message.
        if (entity.messageType == 0) {
            convertView.findViewById(R.id.msg_status)
                    .setOnClickListener(new ResendClickListener(this, position, entity));
        }

        // The first row always shows its time. A later row hides its time when
        // DateUtils.isWithinTwoMinutes returns true for its createTimestamp and that of the
        // previous row ("pervious"); otherwise it shows the label.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (position == 0) {
            timestamp.setText(DateUtils.relativeDateLabel(entity.createTimestamp));
            timestamp.setVisibility(View.VISIBLE);
            timestamp.setTextColor(Color.WHITE);
        } else {
            MessageRecord pervious = chatFragment.dataList.get(position - 1);
            if (DateUtils.isWithinTwoMinutes(entity.createTimestamp, pervious.createTimestamp)) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.relativeDateLabel(entity.createTimestamp));
                timestamp.setVisibility(View.VISIBLE);
                timestamp.setTextColor(Color.WHITE);
            }
        }

        // Contact avatars are looked up on every bind, using the sender's userId, the
        // "userServerId" preference and the fragment's enterpriseCode.
        if (entity.messageType == 1) {
            UserDbManager contactUserDbManager = new UserDbManager(chatFragment.getActivity());
            contactUserInfo = contactUserDbManager.getIconPathsByServerUser(entity.userId,
                    AppPreferences.getString(chatFragment.getActivity(), "userServerId"), chatFragment.enterpriseCode);

            // The avatar view is tagged with the local path, or "" when there is none.
            bindHolder.playIcon.setTag(contactUserInfo[0] == null ? "" : contactUserInfo[0]);
            if (contactUserInfo[0] != null &&
                    new File(contactUserInfo[0].replace("file://", "")).exists()) {
                chatFragment.imageLoader.displayImage(contactUserInfo[0], bindHolder.playIcon, chatFragment.options);
            } else {  // 本地不存在，去到网络地址取
                // With no usable local file, the server path is appended to the "erpRootUrl"
                // preference. A null or empty server path shows the default avatar.
                if (contactUserInfo[1] != null && !contactUserInfo[1].equals("")) {
                    chatFragment.imageLoader.displayImage(AppPreferences.getString(chatFragment.getActivity(), "erpRootUrl") + contactUserInfo[1], bindHolder.playIcon, chatFragment.options);
                } else {
                    bindHolder.playIcon.setImageResource(R.drawable.default_useravatar);
                }
            }

            bindHolder.playIcon.setOnClickListener(
                    new ReceivedAvatarClickListener(this, entity)
            );
        } else {
            // Sent rows use selfUserInfo, which is read once in the constructor, so an avatar
            // change made while the adapter exists is not picked up here.
            bindHolder.playIcon.setTag(selfUserInfo[0] == null ? "" : selfUserInfo[0]);
            if (selfUserInfo[0] != null && new File(selfUserInfo[0].replace("file://", "")).exists()) {
                chatFragment.imageLoader.displayImage(selfUserInfo[0], bindHolder.playIcon, chatFragment.options);
            } else {  // 本地不存在，去到网络地址取
                if (selfUserInfo[1] != null && !selfUserInfo[1].equals("")) {
                    chatFragment.imageLoader.displayImage(AppPreferences.getString(chatFragment.getActivity(), "erpRootUrl") + selfUserInfo[1], bindHolder.playIcon, chatFragment.options);
                } else {
                    bindHolder.playIcon.setImageResource(R.drawable.default_useravatar);
                }
            }

            bindHolder.playIcon.setOnClickListener(
                    new SentAvatarClickListener(this, entity)
            );
        }

        return convertView;
    }

}
