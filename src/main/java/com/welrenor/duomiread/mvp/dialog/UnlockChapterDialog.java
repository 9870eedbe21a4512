/*
 * Lets the reader unlock one chapter with beans or coins, or share to one of three platforms
 * instead. onCreate wires the buttons once, while onStart refreshes the chapter title, price,
 * balance and button state on each show. The caller can swap the chapter or account through the
 * setters between shows, and the next onStart picks them up. unlock ends in dismiss on success and
 * share always starts with it, and dismiss also cancels any pending unlock request.
 */
package com.welrenor.duomiread.mvp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.constants.CommonConstants;
import com.welrenor.duomiread.model.bean.AccountInfoBean;
import com.welrenor.duomiread.model.bean.UnlockChapterRequest;
import com.welrenor.duomiread.model.bean.UnlockRewardBean;
import com.welrenor.duomiread.model.remote.RetrofitUtil;
import com.welrenor.duomiread.model.remote.api.BookstoreApi;
import com.welrenor.duomiread.model.remote.exception.ApiException;
import com.welrenor.duomiread.widget.page.TxtChapter;
import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.zennorex.appbase.utils.ToastTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 章节解锁：显示本章价格（书豆/书币）和账户余额，用书豆或书币解锁，成功后关闭并回调 listener；
 * 也可分享给好友（shareListener 收到分享平台）
 */
public class UnlockChapterDialog extends AlertDialog {
    private final Activity activity;
    /**
     * Not final because setTxtChapter may replace it; a null chapter leaves the chapter and price
     * text as they were and makes unlock do nothing.
     */
    private TxtChapter txtChapter;
    private final String cover;
    private final String title;
    /**
     * Read in onStart without a null check, so it must be set before the dialog is shown.
     */
    private AccountInfoBean accountInfoBean;
    private final Function0<Unit> listener;
    private final Function1<SHARE_MEDIA, Unit> shareListener;
    private Disposable disposeable;

    public UnlockChapterDialog(Activity activity, TxtChapter txtChapter, String cover, String title, AccountInfoBean accountInfoBean,
                               Function0<Unit> listener, Function1<SHARE_MEDIA, Unit> shareListener) {
        super(activity, R.style.bottom_dialog);
        this.activity = activity;
        this.txtChapter = txtChapter;
        this.cover = cover;
        this.title = title;
        this.accountInfoBean = accountInfoBean;
        this.listener = listener;
        this.shareListener = shareListener;
    }

    public void setTxtChapter(TxtChapter txtChapter) {
        this.txtChapter = txtChapter;
    }

    public AccountInfoBean getAccountInfoBean() {
        return accountInfoBean;
    }

    public void setAccountInfoBean(AccountInfoBean accountInfoBean) {
        this.accountInfoBean = accountInfoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlock_chapter);
        ImageLoadUtils.INSTANCE.loadImage(activity, cover, findViewById(R.id.coverIv));
        ((TextView) findViewById(R.id.bookNameTv)).setText(title);
        findViewById(R.id.closeIv).setOnClickListener(v -> dismiss());
        // Both pay buttons go through unlock and differ only in the payment type id sent with the
        // request.
        findViewById(R.id.beansBtn).setOnClickListener(v -> unlock(CommonConstants.BOOKBEANS));
        findViewById(R.id.coinBtn).setOnClickListener(v -> unlock(CommonConstants.BOOKCOIN));
        findViewById(R.id.shareWxTv).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.shareCircleTv).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        findViewById(R.id.shareQqTv).setOnClickListener(v -> share(SHARE_MEDIA.QQ));
    }

    /**
     * 每次显示时按当前章节和余额刷新
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (txtChapter != null) {
            ((TextView) findViewById(R.id.chapterTv)).setText(txtChapter.getTitle());
            ((TextView) findViewById(R.id.priceTv)).setText("本章价格：" + txtChapter.getBookBeans() + "书豆 或 " + txtChapter.getPayMoney() + "书币");
        }
        ((TextView) findViewById(R.id.balanceTv)).setText("余额：" + accountInfoBean.getBookBean() + "书豆  " + accountInfoBean.getBookCoin() + "书币");
        // Enabling here is needed because unlock disables both buttons, and a dismiss on success
        // leaves them disabled until the next show.
        findViewById(R.id.beansBtn).setEnabled(true);
        findViewById(R.id.coinBtn).setEnabled(true);
    }

    private void unlock(String typeId) {
        // Without a chapter there is no book or chapter id for the request, so the tap is ignored
        // and the buttons stay enabled.
        if (txtChapter == null) return;
        // Both buttons are disabled together so neither payment type can start a second request
        // while one is pending.
        findViewById(R.id.beansBtn).setEnabled(false);
        findViewById(R.id.coinBtn).setEnabled(false);
        disposeable = RetrofitUtil.getInstance().getProxy(BookstoreApi.class)
                .unlockChapter(new UnlockChapterRequest(txtChapter.getBookId(), txtChapter.getId(), typeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UnlockRewardBean>() {
                    @Override
                    public void onNext(UnlockRewardBean bean) {
                        // The dialog closes before the listener runs; the returned reward bean is
                        // not used here.
                        dismiss();
                        listener.invoke();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Enables both buttons again so the user can retry with either payment
                        // type.
                        findViewById(R.id.beansBtn).setEnabled(true);
                        findViewById(R.id.coinBtn).setEnabled(true);
                        ToastTools.INSTANCE.showToast(e instanceof ApiException ? ((ApiException) e).getMsg() : "解锁失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void share(SHARE_MEDIA type) {
        // Sharing closes the dialog first, which also cancels any pending unlock, and then hands
        // the chosen platform to shareListener.
        dismiss();
        shareListener.invoke(type);
    }

    @Override
    public void dismiss() {
        // disposeable is null until the first unlock; disposing drops a pending reply so its
        // callbacks do not run after the dialog has closed.
        super.dismiss();
        if (disposeable != null) disposeable.dispose();
    }
}
