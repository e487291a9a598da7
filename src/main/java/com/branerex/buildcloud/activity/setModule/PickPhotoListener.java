package com.branerex.buildcloud.activity.setModule;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickPhotoListener implements View.OnClickListener{
	private final AlertDialog dialog;
	final UserInfoFragment fragment;
	PickPhotoListener(UserInfoFragment fragment,AlertDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}	
	@Override
	public void onClick(View v) {
		// The gallery ignores this name, but the later crop writes into tempDir under it, so it
		// is set here.
		fragment.imageName = fragment.getNowTime() + ".png";
		Intent intentFromGallery = new Intent(
				Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*"); 
		// 2 must match PHOTO_REQUEST_GALLERY.
		fragment.startActivityForResult(intentFromGallery, 2);
		dialog.cancel();
	}
}
