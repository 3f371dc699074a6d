/*
 * Takes one photo into a file path the caller passes in the "url" extra and hands only the
 * camera's result code back to the caller. onCreate checks camera and storage permission; with
 * both held it goes straight to launchCamera, otherwise it registers itself as PermissionManager's
 * static callback and asks with request code 1003, and onResult resumes the same path.
 * launchCamera starts the system camera for a result, and onActivityResult passes that result code
 * through setResult and finishes.
 */
package com.quaberix.flexcoder2.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.quaberix.flexcoder2.managers.PermissionManager;

import java.io.File;
import java.io.IOException;

public class ImageCaptureActivity extends Activity implements PermissionManager.PermissionCallback {

    /**
     * Set on each onCreate to the newest instance; nothing in this class clears it.
     */
    static ImageCaptureActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;
        if (PermissionManager.areAllGranted(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            launchCamera();
        } else {
            // Registered before the request starts; onResult sets it back to null however the
            // request ends.
            PermissionManager.callback = this;
            PermissionManager.start(this, 1003, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void launchCamera() {
        Log.e("ImageCaptureActivity", "performImageCapture");

        // The caller's requestCode is reused for the camera request, but onActivityResult does not
        // check it.
        int requestCode = getIntent().getExtras().getInt("requestCode");
        String url = getIntent().getExtras().getString("url");

        File f = new File(url);

        // The target file is created empty before the camera runs; an IOException is only printed
        // and the capture still goes ahead.
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);


        // The camera app gets a content URI from the FileProvider whose authority is the package
        // name plus ".provider", not the raw file path.
        Uri outputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResult(boolean success, int requestCode, String[] grantedPermissions) {
        PermissionManager.callback = null;
        // Any other outcome finishes without setResult, so the caller receives RESULT_CANCELED.
        if (success && requestCode == 1003) {
            Log.e("ImageCaptureActivity", "Camera permissions granted");
            launchCamera();
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("On Start");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On Resume");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("On Restart");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("On Stop");
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // The camera's data intent is dropped, because the picture itself is written to the
        // EXTRA_OUTPUT file.
        setResult(resultCode);
        System.out.println("Activity Result");
        finish();
    }
}
