/*
 * Base activity for screens that attach media: subclasses call the protected entry points (gallery
 * or camera images, gallery or camera video, recorded audio), and each one first asks for runtime
 * permissions through Permissions.ask. Once permission is granted it launches a multipicker picker
 * or RecordAudioActivity. The picked data comes back through onActivityResult, which hands it to
 * the matching picker, whose callback compresses images and videos with SiliCompressor and reports
 * a list of Media to the abstract success or fail hooks. The camera output path is kept in
 * cameraMediaPath and saved with the instance state, so a recreated activity can rebuild the
 * camera picker before submitting its result.
 */
package com.dorralio.livesafesdk.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.iceteck.silicompressorr.SiliCompressor;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.Media;
import com.dorralio.livesafesdk.tip.RecordAudioActivity;
import com.dorralio.livesafesdk.utils.FileUtils;
import com.dorralio.livesafesdk.utils.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class MediaActivity extends ThemedActivity {

    /**
     * Request codes 10 to 14 tag the permission requests so that onRequestPermissionsResult can
     * resume the right action. Code 14 is also the activity request code for audio recording.
     */
    private static final int CHOOSE_IMAGE_REQUEST_CODE = 10;
    private static final int TAKE_IMAGE_REQUEST_CODE   = 11;
    private static final int CHOOSE_VIDEO_REQUEST_CODE = 12;
    private static final int TAKE_VIDEO_REQUEST_CODE   = 13;
    private static final int RECORD_AUDIO_REQUEST_CODE = 14;

    /**
     * Storage alone for gallery picks. Audio adds RECORD_AUDIO, and camera adds CAMERA.
     */
    private String[] mediaPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] audioPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    protected String[] cameraPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    protected abstract void onRequestPhotoSuccess(List<Media> media);

    protected abstract void onRequestPhotoFail(String errorMessage);

    /**
     * Called on the main thread, once for each finished compression, with the list built so far.
     */
    protected abstract void onRequestVideoSuccess(List<Media> videos);

    protected abstract void onRequestVideoFail(String errorMessage);

    protected abstract void onRequestAudioSuccess(List<Media> audios);

    protected abstract void onRequestAudioFail(String errorMessage);

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (Permissions.areGranted(grantResults)) {
            switch (requestCode) {
                case CHOOSE_IMAGE_REQUEST_CODE:
                    pickImage();
                    break;
                case TAKE_IMAGE_REQUEST_CODE:
                    takePhoto();
                    break;
                case CHOOSE_VIDEO_REQUEST_CODE:
                    chooseVideoFromGallery();
                    break;
                case TAKE_VIDEO_REQUEST_CODE:
                    takeVideo();
                    break;
                case RECORD_AUDIO_REQUEST_CODE:
                    recordAudio();
                    break;
            }
        }
    }

    // 3111, 4222, 5333, 6444 and 9777 are the request codes used by the picker library
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are dropped silently. Only RESULT_OK reaches a picker or
        // hook.
        if(resultCode == RESULT_OK) {
            if(requestCode == 3111) {
                // The picker field is null when the activity was recreated while the external app
                // was open, so it is rebuilt with the same callback before submit.
                if (imagePicker == null) {
                    createImagePicker();
                }
                imagePicker.submit(data);
            } else if(requestCode == 4222) {
                if (cameraImagePicker == null) {
                    createCameraImagePicker();
                    // A rebuilt camera picker is told the output path stored before the camera
                    // launched (restored from the saved state). Without it the library would not
                    // know where the capture was written.
                    cameraImagePicker.reinitialize(cameraMediaPath);
                }
                cameraImagePicker.submit(data);
            } else if(requestCode == 5333) {
                if (videoPicker == null) {
                    createVideoPicker();
                }
                videoPicker.submit(data);
            } else if(requestCode == 6444) {
                if (cameraVideoPicker == null) {
                    createCameraVideoPicker();
                    cameraVideoPicker.reinitialize(cameraMediaPath);
                }
                cameraVideoPicker.submit(data);
            } else if(requestCode == RECORD_AUDIO_REQUEST_CODE) {
                List<Media> audios = new ArrayList<>();
                audios.add(new Media(Media.MediaType.AUDIO, data.getStringExtra("filePathExtra")));
                onRequestAudioSuccess(audios);
            } else if(requestCode == 9777) {
                if (audioPicker == null) {
                    createAudioPicker();
                }
                audioPicker.submit(data);
            }
        }
    }

    // --- start camera related handling --- //

    private final String CAMERA_MEDIA_PATH_KEY = "cameraMediaPath";
    private String cameraMediaPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera output path so that onRestoreInstanceState can bring it back after the
        // process or activity is recreated during capture.
        outState.putString(CAMERA_MEDIA_PATH_KEY, cameraMediaPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_MEDIA_PATH_KEY))
            cameraMediaPath = savedInstanceState.getString(CAMERA_MEDIA_PATH_KEY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    // --- end camera related handling --- //

    // --- start permission handling --- //

    private void askForMediaPermissions(final int requestCode, Action0 onGranted) {
        // If the manifest declares CAMERA, gallery picks also request CAMERA with storage.
        // Otherwise only storage is requested.
        final String[] permissionToRequest = Permissions.hasPermissionInManifest(this, Manifest.permission.CAMERA) ? cameraPermission : mediaPermission;
        // The first action runs when a rationale is needed and shows the dialog. The second runs
        // once the permissions are held.
        Permissions.ask(this, permissionToRequest, requestCode, new Action0() {
            @Override
            public void call() {
                showMediaRationale(requestCode, permissionToRequest);
            }
        }, onGranted);
    }

    // --- start video methods --- //

    private VideoPicker videoPicker;
    private CameraVideoPicker cameraVideoPicker;
    private VideoPickerCallback videoPickerCallback = new VideoPickerCallback() {
        @Override
        public void onVideosChosen(List<ChosenVideo> list) {
            final List<Media> mediaList = new ArrayList<>();
            for(final ChosenVideo video : list) {
                // The first video over the size limit reports the failure and stops the loop.
                // Videos earlier in the list have already started compressing and can still report
                // success.
                if(FileUtils.checkFileSizeExceedsMax(video.getSize())){
                    onRequestVideoFail(getString(R.string.max_upload_size_error_message));
                    return;
                }
                // The compressed video is written to the directory of the original file.
                final String path = new File(video.getOriginalPath()).getParent();

                // Compression runs on the computation scheduler, and the result is delivered on
                // the main thread, so the hooks can touch views.
                Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return SiliCompressor.with(MediaActivity.this).compressVideo(video.getOriginalPath(), path);
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String path) {
                                // mediaList is shared by every video in this batch, so with two
                                // videos the hook fires twice, first with one item and then with
                                // two. The id is the clock in milliseconds cast to int. A
                                // compression error is only printed, and no hook is called.
                                mediaList.add(new Media((int)System.currentTimeMillis(), 1, path, Media.MediaType.VIDEO, UploadStatus.QUEUED));
                                onRequestVideoSuccess(mediaList);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        @Override
        public void onError(String s) {
            onRequestVideoFail(s);
        }
    };

    protected void chooseVideoFromGallery() {
        askForMediaPermissions(CHOOSE_VIDEO_REQUEST_CODE, new Action0() {
            @Override
            public void call() {
                pickVideo();
            }
        });
    }

    private void pickVideo() {
        // A fresh picker is built for each pick so that it carries the current callback and
        // settings.
        createVideoPicker();
        videoPicker.pickVideo();
    }

    private void createVideoPicker() {
        videoPicker = new VideoPicker(MediaActivity.this);
        videoPicker.setVideoPickerCallback(videoPickerCallback);
        // Metadata and preview generation are turned off. Only the original path and size are
        // used.
        videoPicker.shouldGenerateMetadata(false);
        videoPicker.shouldGeneratePreviewImages(false);
    }

    // --- end video methods --- //

    // --- start image methods --- //

    private ImagePicker imagePicker;
    private CameraImagePicker cameraImagePicker;
    private ImagePickerCallback imagePickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> list) {
            final List<Media> temp = new ArrayList<>();
            // x numbers the output location for each image: the second image in a pick from parent
            // "/sdcard/DCIM" is compressed into File("/sdcard/DCIM2"), because the index is
            // appended to the path string with no separator.
            int x = 0;
            for(ChosenImage i : list) {
                x++;
                final String path = new File(i.getOriginalPath()).getParent();
                // Compression runs synchronously inside the callback, and the hook gets the whole
                // list at once.
                temp.add(new Media((int)System.currentTimeMillis(), 1,
                        SiliCompressor.with(MediaActivity.this).compress(i.getOriginalPath(), new File(path+String.valueOf(x))),
                        Media.MediaType.PHOTO, UploadStatus.QUEUED));
            }
            onRequestPhotoSuccess(temp);
        }

        @Override
        public void onError(String s) {
            onRequestPhotoFail(s);
        }
    };

    protected void chooseImageFromGallery() {
        askForMediaPermissions(CHOOSE_IMAGE_REQUEST_CODE, new Action0() {
            @Override
            public void call() {
                pickImage();
            }
        });
    }

    private void pickImage() {
        createImagePicker();
        imagePicker.pickImage();
    }

    private void createImagePicker() {
        imagePicker = new ImagePicker(MediaActivity.this);
        imagePicker.setImagePickerCallback(imagePickerCallback);
        // Lets the gallery return several images in one pick.
        imagePicker.allowMultiple();
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
    }

    protected void takePhotoWithCamera() {
        useCamera(TAKE_IMAGE_REQUEST_CODE, new Action0() {
            @Override
            public void call() {
                takePhoto();
            }
        });
    }

    private void takePhoto() {
        createCameraImagePicker();
        // pickImage returns the file path the camera will write to. It is kept for
        // onActivityResult and for saving the instance state.
        cameraMediaPath = cameraImagePicker.pickImage();
    }

    private void createCameraImagePicker() {
        cameraImagePicker = new CameraImagePicker(MediaActivity.this);
        cameraImagePicker.setImagePickerCallback(imagePickerCallback);
        cameraImagePicker.shouldGenerateMetadata(false);
        cameraImagePicker.shouldGenerateThumbnails(false);
    }

    // --- end image methods --- //

    // --- start camera video methods --- //

    protected void takeVideoWithCamera() {
        useCamera(TAKE_VIDEO_REQUEST_CODE, new Action0() {
            @Override
            public void call() {
                takeVideo();
            }
        });
    }

    private void takeVideo() {
        createCameraVideoPicker();
        // The camera video path is stored the same way as for photos.
        cameraMediaPath = cameraVideoPicker.pickVideo();
    }

    /**
     * When CAMERA is declared, the request asks for camera and storage together. Otherwise
     * askForMediaPermissions is used, and with no CAMERA entry it requests storage only.
     */
    private void useCamera(final int requestCode, final Action0 onPermissionGranted) {
        if(Permissions.hasPermissionInManifest(this, Manifest.permission.CAMERA)) {
            Permissions.ask(this, cameraPermission, requestCode, new Action0() {
                @Override
                public void call() {
                    showMediaRationale(requestCode, cameraPermission);
                }
            }, onPermissionGranted);
        } else {
            askForMediaPermissions(requestCode, onPermissionGranted);
        }
    }

    private void createCameraVideoPicker() {
        cameraVideoPicker = new CameraVideoPicker(MediaActivity.this);
        cameraVideoPicker.setVideoPickerCallback(videoPickerCallback);
        cameraVideoPicker.shouldGenerateMetadata(false);
        cameraVideoPicker.shouldGeneratePreviewImages(false);
    }

    // --- end camera video methods --- //

    // --- start audio picker methods --- //

    private AudioPicker audioPicker;
    /**
     * Chosen audio is not compressed. The original path is reported with QUEUED status.
     */
    private AudioPickerCallback audioPickerCallback = new AudioPickerCallback() {
        @Override
        public void onAudiosChosen(List<ChosenAudio> list) {
            final List<Media> temp = new ArrayList<>();
            for(ChosenAudio a : list) {
                temp.add(new Media((int)System.currentTimeMillis(), 1, a.getOriginalPath(), Media.MediaType.AUDIO, UploadStatus.QUEUED));
            }
            onRequestAudioSuccess(temp);
        }

        @Override
        public void onError(String s) {
            onRequestAudioFail(s);
        }
    };

    // --- end audio picker methods --- //

    protected void recordAudio() {
        // Needs storage and RECORD_AUDIO. Once granted, it opens RecordAudioActivity, whose result
        // comes back under RECORD_AUDIO_REQUEST_CODE.
        Permissions.ask(this, audioPermission, RECORD_AUDIO_REQUEST_CODE,

                new Action0() {
                    @Override
                    public void call() {
                        showAudioRationale(RECORD_AUDIO_REQUEST_CODE);
                    }
                },

                new Action0() {
                    @Override
                    public void call() {
                        startRecordAudioActivity();
                    }
                });
    }

    private void startRecordAudioActivity() {
        Intent intent = RecordAudioActivity.createIntent(MediaActivity.this);
        startActivityForResult(intent, RECORD_AUDIO_REQUEST_CODE);
    }

    private void createAudioPicker() {
        // Used only from onActivityResult to rebuild the picker for code 9777.
        audioPicker = new AudioPicker(MediaActivity.this);
        audioPicker.setAudioPickerCallback(audioPickerCallback);
    }

    /**
     * Explains why media access is needed. The positive button requests the same permissions with
     * the same request code, so the answer comes back to onRequestPermissionsResult. The negative
     * button only closes the dialog.
     */
    private void showMediaRationale(final int requestCode, final String[] permissions) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.activity_report_tip_request_media_title))
                .setIcon(R.drawable.ls_earth_icon)
                .setPositiveButton(
                        getString(R.string.activity_report_tip_request_media_positive_button_title)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Permissions.request(MediaActivity.this, permissions, requestCode);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(
                        getString(R.string.activity_report_tip_request_media_negative_button_title)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }

    /**
     * The audio version of the rationale: the positive button always requests audioPermission.
     */
    private void showAudioRationale(final int requestCode) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.activity_report_tip_request_record_title))
                .setIcon(R.drawable.ls_earth_icon)
                .setPositiveButton(
                        getString(R.string.activity_report_tip_request_media_positive_button_title)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Permissions.request(MediaActivity.this, audioPermission, requestCode);
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(
                        getString(R.string.activity_report_tip_request_media_negative_button_title)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create()
                .show();
    }
}
