package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.chat.ChatActivity;
import com.dorralio.livesafesdk.common.MediaActivity;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.location.LocationObservable;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Reports a tip of one type: a description, photos, videos or audio, and whether to stay
 * anonymous. On submit the tip and its media are uploaded in the background and the tip's chat
 * opens with the "submitted" popup.
 */
public class ReportTipActivity extends MediaActivity {

    /**
     * Protected so that subclasses read the same extra.
     */
    protected static final String TIP_TYPE_EXTRA = "tipTypeExtra";
    private static final String MEDIA_KEY = "mediaKey";
    /**
     * Results with this code are handled here; all others are left to MediaActivity.
     */
    private static final int PREVIEW_MEDIA_REQUEST_CODE = 20;

    protected TipType tipType;
    protected EditText etDescription;
    protected CheckBox cbAnonymous;
    protected MediaIndicatorView mediaIndicator;
    protected View bSubmit;
    protected ArrayList<Media> media = new ArrayList<>();
    private LatLng latLng;

    public static Intent createIntent(Context context, TipType tipType) {
        // onCreate checks again, because the activity can also be recreated by the system without
        // passing through here.
        Validate.userExists();
        Validate.notNull(context, "context");
        Validate.notNull(tipType, "tipType");

        Intent intent = new Intent(context, ReportTipActivity.class);
        intent.putExtra(TIP_TYPE_EXTRA, tipType);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return AnalyticsUtils.REPORT_TIP_DETAILS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Validate.userExists();
        tipType = getIntent().getParcelableExtra(TIP_TYPE_EXTRA);
        if (tipType == null) {
            // Reached when the activity is started without createIntent; the tip type is required
            // from here on.
            throw new IllegalStateException("Invalid intent used to start activity! Did you forget to call createIntent?");
        }
        // Restores picked media after rotation or process death; otherwise the list starts empty.
        if (savedInstanceState != null && savedInstanceState.containsKey(MEDIA_KEY)) {
            media = savedInstanceState.getParcelableArrayList(MEDIA_KEY);
        }
        // initView must come after media is restored, since it shows the media. customize and
        // readLocation need tipType and the views.
        initView();
        customize();
        readLocation();
    }

    protected void initView() {
        setContentView(R.layout.ls_activity_report_tip);
        etDescription = (EditText) findViewById(R.id.etDescription);
        cbAnonymous = (CheckBox) findViewById(R.id.cbAnonymous);
        mediaIndicator = (MediaIndicatorView) findViewById(R.id.mediaIndicator);
        bSubmit = findViewById(R.id.bSubmit);

        // An empty hint keeps the layout's default hint.
        if (!TextUtils.isEmpty(tipType.getHintText())) {
            etDescription.setHint(tipType.getHintText());
        }
        // The organization or the tip type can require reporters to give their name.
        boolean anonymousDisabled = tipType.isAnonymousDisabled()
                || (ZensaRixSDK.getInstance().getOrganization() != null
                && ZensaRixSDK.getInstance().getOrganization().getCustomization() != null
                && ZensaRixSDK.getInstance().getOrganization().getCustomization().isAnonymousDisabled());
        // A hidden checkbox also forces a named tip on submit.
        cbAnonymous.setVisibility(anonymousDisabled ? View.GONE : View.VISIBLE);

        findViewById(R.id.bChoosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageFromGallery();
            }
        });
        findViewById(R.id.bTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoWithCamera();
            }
        });
        findViewById(R.id.bChooseVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideoFromGallery();
            }
        });
        findViewById(R.id.bTakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeVideoWithCamera();
            }
        });
        findViewById(R.id.bRecordAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAudio();
            }
        });
        mediaIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping with no media does nothing.
                if (!media.isEmpty()) {
                    startActivityForResult(MediaPreviewActivity.createIntent(ReportTipActivity.this, media, true),
                            PREVIEW_MEDIA_REQUEST_CODE);
                }
            }
        });
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        showMedia();
    }

    @Override
    protected void customize() {
        setTitle(tipType.getName());
    }

    /** The tip carries the last known position when there is one; without it, it goes without. */
    private void readLocation() {
        // This runs synchronously in onCreate, so latLng is settled before the user can press
        // submit.
        LocationObservable.lastKnow(this)
                .subscribe(new Action1<android.location.Location>() {
                    @Override
                    public void call(android.location.Location location) {
                        latLng = Convert.toLatLng(location);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the tip goes without a position rather than failing.
                        latLng = null;
                    }
                });
    }

    protected void submit() {
        // Trimmed, so a description of only spaces counts as empty.
        final String description = etDescription.getText().toString().trim();
        // A tip needs either text or at least one media file.
        if (TextUtils.isEmpty(description) && media.isEmpty()) {
            etDescription.setError(getString(R.string.activity_report_tip_description_required));
            return;
        }
        // Disabled to stop a second submit while uploading; only the failure path enables it
        // again.
        bSubmit.setEnabled(false);
        final Tip tip = new Tip.Builder()
                .setType(tipType)
                .setDescription(description)
                .setAnonymous(cbAnonymous.getVisibility() == View.VISIBLE && cbAnonymous.isChecked())
                .setLatLng(latLng)
                .addMedia(media)
                .build();
        tip.submitTip(new Result<Tip>() {
            @Override
            public void call(Tip uploadedTip) {
                startActivity(ChatActivity.createIntent(ReportTipActivity.this, uploadedTip, true));
                // Finishing keeps back from the chat from returning to the filled form.
                finish();
            }
        }, new Result<Tip>() {
            @Override
            public void call(Tip failedTip) {
                bSubmit.setEnabled(true);
                ReportTipDialogFactory.tipSubmitFailed(ReportTipActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    private void addMedia(List<Media> added) {
        for (Media item : added) {
            // Relies on Media.equals to skip files already picked.
            if (!media.contains(item)) {
                media.add(item);
            }
        }
        showMedia();
    }

    private void showMedia() {
        mediaIndicator.setVisibility(media.isEmpty() ? View.GONE : View.VISIBLE);
        // Passes a copy, so later changes to media don't reach the indicator until showMedia runs
        // again.
        mediaIndicator.updateAll(new ArrayList<>(media));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PREVIEW_MEDIA_REQUEST_CODE) {
            // A cancelled preview leaves media as it was. A missing list from the preview means
            // all files were removed.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Media> kept = data.getParcelableArrayListExtra(MediaPreviewActivity.FILES_EXTRA);
                media = kept == null ? new ArrayList<Media>() : kept;
                showMedia();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(MEDIA_KEY, media);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Warns only when something would be lost. Untrimmed length is used, so typed spaces also
        // trigger it.
        if (etDescription.getText().length() > 0 || !media.isEmpty()) {
            ReportTipDialogFactory.exitWarning(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Calls finish directly, since calling onBackPressed would show this warning
                    // again.
                    finish();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRequestPhotoSuccess(List<Media> photos) {
        addMedia(photos);
    }

    @Override
    protected void onRequestPhotoFail(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRequestVideoSuccess(List<Media> videos) {
        addMedia(videos);
    }

    @Override
    protected void onRequestVideoFail(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRequestAudioSuccess(List<Media> audios) {
        addMedia(audios);
    }

    @Override
    protected void onRequestAudioFail(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
