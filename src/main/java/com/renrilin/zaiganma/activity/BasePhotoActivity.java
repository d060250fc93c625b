/*
 * Gets a photo from the camera or a gallery pick, crops it to a square and hands each step to the
 * subclass. Camera capture writes to cameraFile. Both sources pass through handlePhoto and
 * beginCrop, and the crop result is kept in cropPhotoUri before handleCropPhoto runs.
 * getCompressTargetFile then shrinks a cropped image for upload. The screen stays registered on
 * the default EventBus from onCreate to onDestroy.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.event.CancelTakePhotoEvent;
import com.renrilin.zaiganma.photo.AlbumStorageDirFactory;
import com.renrilin.zaiganma.photo.BaseAlbumDirFactory;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.views.MyToast;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the screens that take a photo from the camera or the gallery and crop it to a square.
 * A cancelled crop posts CancelTakePhotoEvent, which the subclasses' onEvent handlers receive.
 */
public abstract class BasePhotoActivity extends BaseActivity {
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final String ALBUM_NAME = "zaiganma";
    private static final int UPLOAD_MAX_SIZE = 640;

    private final AlbumStorageDirFactory albumStorageDirFactory = new BaseAlbumDirFactory();
    private File cameraFile;
    private Uri cropPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 拍照，照片保存到相册目录
     */
    public void dispatchTakePictureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File albumDir = albumStorageDirFactory.getAlbumStorageDir(ALBUM_NAME);
        // Gives up with a toast when no app can take the capture intent, or when the album
        // directory neither exists nor can be made.
        if (intent.resolveActivity(getPackageManager()) == null || (!albumDir.isDirectory() && !albumDir.mkdirs())) {
            MyToast.showMsg(R.string.toast_cannot_take_photo);
            return;
        }
        // The millisecond timestamp keeps each capture in its own file. The camera app writes the
        // full image there through EXTRA_OUTPUT.
        cameraFile = new File(albumDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture result counts only if this instance started one, which means cameraFile is
        // set.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && cameraFile != null) {
            Uri source = Uri.fromFile(cameraFile);
            handlePhoto(source);
            beginCrop(source);
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            handlePhoto(data.getData());
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                cropPhotoUri = Crop.getOutput(data);
                handleCropPhoto(cropPhotoUri);
            } else if (resultCode == RESULT_CANCELED) {
                EventBus.getDefault().post(new CancelTakePhotoEvent());
            } else if (resultCode == Crop.RESULT_ERROR) {
                MyToast.showMsg(Crop.getError(data).getMessage());
            }
        }
    }

    private void beginCrop(Uri source) {
        // The crop output goes to a fresh file in the app cache dir, and asSquare fixes the aspect
        // at 1:1.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        new Crop(source).output(destination).asSquare().start(this);
    }

    /**
     * 裁剪后的图片，裁剪成功前为 null
     */
    public Uri getCropPhotoUri() {
        return cropPhotoUri;
    }

    /**
     * 把裁剪后的图片缩小并压缩成 JPEG，用于上传
     */
    public File getCompressTargetFile(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inSampleSize = 1;
        // Halves the decode size until the width fits 640. A 2000 px wide image tries 1 and 2,
        // then stops at 4, decoding 500 px wide. Only the width is checked.
        while (options.outWidth / options.inSampleSize > UPLOAD_MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        File target = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        // The JPEG is written at quality 80. On a write error the error is logged and the same
        // File is still returned.
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            ELog.e("压缩图片出错:" + e.getMessage());
        }
        return target;
    }

    protected abstract void handlePhoto(Uri sourceUri);

    protected abstract void handleCropPhoto(Uri cropPhotoUri);
}
