/*
 * Lists the user's tips. It first shows the rows stored locally, then replaces them with the
 * server's list and writes that list back to local storage. Tapping a tip opens broadcast details
 * or chat, depending on its type.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.broadcast.BroadcastDetailsActivity;
import com.dorralio.livesafesdk.chat.ChatActivity;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TipHistoryActivity extends ThemedActivity implements TipAdapter.OnTipClickListener {

    RecyclerView rvTips;
    TipAdapter tipAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, TipHistoryActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Validate.userExists();

        // Must come before getTips, which uses the tipAdapter that initView creates.
        initView();
        customize();
        getTips();
    }

    @Override
    protected void customize() {
        Spannable title = new SpannableString(getString(R.string.activity_tip_history_title));
        // The span runs from 0 to the title's length, so the whole title takes the theme's
        // secondary color.
        title.setSpan(new ForegroundColorSpan(theme.getSecondaryColor()), 0, title.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(title);
    }

    private void initView() {
        setContentView(R.layout.ls_tip_history_activity);

        rvTips = (RecyclerView) findViewById(R.id.rvTips);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvTips.setLayoutManager(llm);

        // The divider follows the layout manager's orientation, which is vertical by default.
        rvTips.addItemDecoration(new DividerItemDecoration(rvTips.getContext(), llm.getOrientation()));

        // The adapter passes row clicks to onTipClicked below.
        tipAdapter = new TipAdapter(theme, this);
        tipAdapter.setOnTipClickListener(this);
        rvTips.setAdapter(tipAdapter);
    }

    private void getTips() {
        // getAll runs inside the callable, so subscribeOn moves the query itself to the io thread.
        Observable.fromCallable(new Callable<List<Tip>>() {
                    @Override
                    public List<Tip> call() throws Exception {
                        return TipTable.init(TipHistoryActivity.this).getAll();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Tip>>() {
                    @Override
                    public void call(List<Tip> tips) {
                        // Local rows are shown first. The server request starts only after they
                        // arrive, so a failed local query, which is only printed, means no server
                        // fetch either.
                        tipAdapter.setData(tips);

                        ZensaRixSDK.getInstance().getTips(new Result<List<Tip>>() {
                            @Override
                            public void call(final List<Tip> result) {
                                // The server list replaces the local one on screen. bulkReplace
                                // then writes it to the table on the io scheduler, and its Boolean
                                // result is not used.
                                tipAdapter.setData(result);

                                Observable.fromCallable(new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() throws Exception {
                                        return TipTable.getInstance().bulkReplace(result);
                                    }
                                }).subscribeOn(Schedulers.io()).subscribe();
                            }
                        }, new Result<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The local rows stay on screen.
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onTipClicked(Tip item) {
        // Broadcast-type tips open the broadcast details instead of the chat
        if(item.getType().getValue() == TipType.EVENT_TYPE_BROADCAST_MESSAGE ||
           item.getType().getValue() == TipType.EVENT_TYPE_BROADCAST_CHECK_IN ||
           item.getType().getValue() == TipType.EVENT_TYPE_BROADCAST_CHECK_IN_DRILL) {
            startActivity(BroadcastDetailsActivity.createIntent(this, item.getId()));
        } else {
            // Chat gets the whole tip, while broadcast details get only its id.
            startActivity(ChatActivity.createIntent(this, item));
        }
    }
}
