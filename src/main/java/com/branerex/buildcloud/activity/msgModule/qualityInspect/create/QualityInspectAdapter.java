/*
 * Renders the activity's dataList as attachment rows, one per AttachmentItem. The row kind is
 * chosen by the first flag equal to 1, checked in the order photo, voice, video, file. Each row
 * gets an icon, a name label, a delete button wired to the matching remove listener, and a tap
 * handler that previews or plays the attachment. The remove listeners edit the activity's per-type
 * lists and call QualityInspectCreator.refreshEnclosureList, which rebuilds what this adapter
 * shows.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class QualityInspectAdapter extends BaseAdapter {
	CreateQualityActivity activity;
	
	public QualityInspectAdapter(CreateQualityActivity activity) {
		this.activity = activity;
	}
	
	public AttachmentItem getDataItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getDataItem(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null item, or one with no flag equal to 1, matches no branch below, and the view is
		// returned unchanged from its inflated or recycled state.
		View view = convertView;
		
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
		}
		ImageView iv_enclosureContent = (ImageView) view.findViewById(R.id.iv_enclosureContent);
		TextView tv_enclosureContent_name = (TextView) view.findViewById(R.id.tv_enclosureContent_name);
		ImageView iv_deleteEnclosure = (ImageView) view.findViewById(R.id.iv_deleteEnclosure);
		final AttachmentItem item = activity.dataList.get(position);
		// The null checks let a flag that was never set count as "not this kind" instead of
		// failing on intValue.
		if(item!=null&&item.getIsPhoto()!=null&&item.getIsPhoto().intValue()==1){
			
			String path=null;
			// A local photo wins; otherwise the remote path is prefixed with the stored
			// bcfHttpUrl. With neither, the image is cleared so that a recycled row does not keep
			// an older picture.
			if(item.getLocalPhotoPath() !=null||item.getPhotoPath() !=null){
				if(item.getLocalPhotoPath() !=null){
					path=item.getLocalPhotoPath();
				}else{
					path = AppPreferences.getString(activity, "bcfHttpUrl") + item.getPhotoPath();
				}
				activity.imageLoader.displayImage(path, iv_enclosureContent,activity.imgOptions);
			}else{
				iv_enclosureContent.setImageDrawable(null);
			}
			// The label is taken from the local path first, then from the remote path, and stays
			// empty when both are null.
			String name="";
			if(item.getLocalPhotoPath() !=null){
				name=FileUtils.getFileName(item.getLocalPhotoPath());
			}else{
				if(item.getPhotoPath() !=null){
					name=FileUtils.getFileName(item.getPhotoPath());
				}
			}
				tv_enclosureContent_name.setText(name);
			
			iv_deleteEnclosure.setVisibility(View.VISIBLE);
			// The position and item are fixed at bind time, so the listener acts on the row as it
			// was when last drawn.
			iv_deleteEnclosure.setOnClickListener(new RemoveImageClickListener(this,item, position));
			iv_enclosureContent.setOnClickListener(new ShowImageClickListener(this,item));
		}else if(item!=null&&item.getIsPhon()!=null&&item.getIsPhon().intValue()==1){
		       // Voice rows show a fixed icon instead of loading content.
		       iv_enclosureContent.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
		       String name="";
		       if(item.getLocalPhonPath() !=null){
 				  name=FileUtils.getFileName(item.getLocalPhonPath());
 			   }else{
 				   if(item.getPhonPath() !=null){
 					   name=FileUtils.getFileName(item.getPhonPath());
 				   }
 			   }
 			   tv_enclosureContent_name.setText(name);
 			   
 			  iv_deleteEnclosure.setVisibility(View.VISIBLE);
			  iv_deleteEnclosure.setOnClickListener(new RemoveVoiceClickListener(this,item, position));
			 
 			  // The player receives a three-element array: the local path, the remote path (either
 			  // may be null), then the isPalyListener value "0".
 			  String path[];
 			  String isPalyListener="0";
 			  path= new String[] {item.getLocalPhonPath(), item.getPhonPath(), isPalyListener};
			  // VoicePlayer also receives the row's image view, activity.enclosureAdapter and the
			  // activity, so playback can act on this row's icon and on the list.
			  iv_enclosureContent.setOnClickListener(new VoicePlayer(path, iv_enclosureContent, activity.enclosureAdapter, activity));
		}else if(item!=null&&item.getIsVideo() !=null&&item.getIsVideo().intValue()==1){
		        // Video rows, like voice rows, use a fixed icon; the thumbnail is not loaded.
		        iv_enclosureContent.setImageResource(R.drawable.app_panel_video_icon);
		        String name="";
		        if(item.getLocalVideoPath() !=null){
		        	name=FileUtils.getFileName(item.getLocalVideoPath());
	 			}else{
	 				if(item.getVideoPath() !=null){
	 					name=FileUtils.getFileName(item.getVideoPath());
	 			   }
	 			}
	 			 tv_enclosureContent_name.setText(name);
		        iv_deleteEnclosure.setVisibility(View.VISIBLE);
		        iv_deleteEnclosure.setOnClickListener(new RemoveVideoClickListener(this,item, position));
				iv_enclosureContent.setOnClickListener(new ShowVideoClickListener(this,item));
		}else if(item!=null&&item.getIsFile() !=null&&item.getIsFile().intValue()==1){
			 // a missing file name falls through to the generic file icon
			 int fileType = item.getFileName() == null ? -1 : FileUtils.getFileType(item.getFileName().toLowerCase());
			 // Each listed code from FileUtils.getFileType picks its own icon; code 5 and every
			 // unlisted value, including the -1 used for a missing name, share the generic file
			 // icon.
			 switch (fileType) {
				case 5:
					iv_enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
				case 3:
					iv_enclosureContent.setImageResource(R.drawable.ic_insert_photo_black_48dp);
					break;
				case 1:
					iv_enclosureContent.setImageResource(R.drawable.ic_album_black_48dp);
					break;
				case 12:	
					iv_enclosureContent.setImageResource(R.drawable.ic_dwg);
					break;
				case 9:	
					iv_enclosureContent.setImageResource(R.drawable.ic_ysb);
					break;
				case 6:	
					iv_enclosureContent.setImageResource(R.drawable.ic_word);
					break;
				case 4:	
					iv_enclosureContent.setImageResource(R.drawable.ic_description_black_48dp);
					break;
				case 2:	
					iv_enclosureContent.setImageResource(R.drawable.ic_theaters_black_48dp);
					break;
				case 11:	
					iv_enclosureContent.setImageResource(R.drawable.ic_ppt);
					break;
				case 7:	
					iv_enclosureContent.setImageResource(R.drawable.ic_excel);
					break;
				case 8:	
					iv_enclosureContent.setImageResource(R.drawable.ic_pdf);
					break;
				default:
					iv_enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
			}
			String name="";
			// When no file name is stored, a fixed placeholder label is shown.
			if(item.getFileName() ==null){
				name="本地未保存文件信息";
			}else{
				name=item.getFileName();
			}
			tv_enclosureContent_name.setText(name);
			iv_deleteEnclosure.setVisibility(View.VISIBLE);
			// File rows open ShowFileClickListener, which can download by fileId when no local
			// copy exists.
			iv_deleteEnclosure.setOnClickListener(new RemoveFileClickListener(this,item, position));
			iv_enclosureContent.setOnClickListener(new ShowFileClickListener(this,item));
		}
		return view;
	}
	
}
