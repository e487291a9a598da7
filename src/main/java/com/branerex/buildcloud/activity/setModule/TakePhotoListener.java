/*
 * Camera choice in the avatar dialog. Each click takes a new timestamp name and hands the camera a
 * file under that name. It then closes the dialog, and UserInfoFragment.onActivityResult carries
 * on with request code 1.
 */
package com.branerex.buildcloud.activity.setModule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;

/**
 * Starts the camera for a new avatar, saving into tempDir under a fresh timestamp name.
 */
class TakePhotoListener implements View.OnClickListener{
	private final AlertDialog dialog;
	final UserInfoFragment fragment;
	TakePhotoListener(UserInfoFragment fragment,AlertDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}		
	@SuppressLint("SdCardPath") @Override
	public void onClick(View v) {
		fragment.imageName = fragment.getNowTime() + ".png";
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image into this file. Case 1 of
		// onActivityResult reads the photo back from tempDir by the same imageName, so the name
		// must not change before the result arrives.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(StoragePaths.tempDir,fragment.imageName)));
		fragment.startActivityForResult(intentFromCapture, 1);
		dialog.cancel();
	}
}
