/*
 * Sends the requests behind the discovery, lottery and activity screens and passes their results
 * to listeners kept in three static lists. Each request gets a Retrofit proxy from RetrofitUtil,
 * runs on the io scheduler, is observed on the Android main thread, and hands its result to every
 * listener in its group while holding that list's lock. Most successes have their code forced to
 * 0. Errors become models with an ApiException's code and message, or code 1 and "error";
 * activityCanReceivePrize and recommendBook pass null instead. Only listeners present when a
 * result arrives receive it, and each stays in its static list until it is removed.
 */
package com.welrenor.duomiread.mvp.discovery.remote;

import com.welrenor.duomiread.model.bean.ReceiverActivityParams;
import com.welrenor.duomiread.model.bean.ReceiverAwardsParams;
import com.welrenor.duomiread.model.remote.RetrofitUtil;
import com.welrenor.duomiread.model.remote.exception.ApiException;
import com.welrenor.duomiread.mvp.discovery.listener.DiscoveryApi;
import com.welrenor.duomiread.mvp.discovery.listener.LotteryApi;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDataModel;
import com.welrenor.duomiread.mvp.discovery.model.LotteryDrowModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;
import com.welrenor.duomiread.mvp.discovery_new.remote.ActiveApiListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现频道接口
 */

public class DiscoveryRemote {

    /**
     * Listeners for the five discovery requests. Adding one listener twice makes it receive each
     * result twice, and remove drops only one occurrence.
     */
    private static List<DiscoveryApiListener> mDiscoveryApiListenerList = new ArrayList<>();

    public static void addDiscoveryListener(DiscoveryApiListener listener) {
        // add and remove take the same lock as the delivery loops, so no other thread can change a
        // list while a loop iterates it, as ArrayList's iterator requires.
        synchronized (mDiscoveryApiListenerList) {
            mDiscoveryApiListenerList.add(listener);
        }
    }

    public static void removeDiscoveryListener(DiscoveryApiListener listener) {
        synchronized (mDiscoveryApiListenerList) {
            mDiscoveryApiListenerList.remove(listener);
        }
    }

    public static void receiveAwards(int frameId) {
        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);
        // Network work runs on the io scheduler and results on the main thread, so listeners may
        // update views directly.
        discoveryApi.receiveAwards(new ReceiverAwardsParams(frameId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiveAwardsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReceiveAwardsModel receiveAwardsModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            // Overwritten before the loop, so every listener sees code 0 and the
                            // success text whatever the server sent, and all of them share this
                            // one instance.
                            receiveAwardsModel.setCode(0);
                            receiveAwardsModel.setMsg("领取成功");
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onReceiveAwards(receiveAwardsModel);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            // An ApiException becomes a model carrying the server's code and
                            // message; any other error gets code 1 and "error", so a waiting
                            // screen always gets a callback.
                            ReceiveAwardsModel receiveAwardsModel = new ReceiveAwardsModel();
                            receiveAwardsModel.setCode((e instanceof ApiException) ? ((ApiException) e).getCode() : 1);
                            receiveAwardsModel.setMsg((e instanceof ApiException) ? ((ApiException) e).getMsg() : "error");
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onReceiveAwards(receiveAwardsModel);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the response model through as received, with no code forced. On any error every
     * listener gets null, so onActivityCanReceivePrize must check for it.
     */
    public static void activityCanReceivePrize() {
        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);
        discoveryApi.activityCanReceivePrize().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReceiveActivityCountModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReceiveActivityCountModel receiveActivityCountModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onActivityCanReceivePrize(receiveActivityCountModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onActivityCanReceivePrize(null);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same pattern as activityCanReceivePrize: a success is passed as received, and null stands
     * for any error.
     */
    public static void recommendBook() {

        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);
        discoveryApi.recommendBook().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendBooksModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RecommendBooksModel recommendBooksModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onRecommendBook(recommendBooksModel);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onRecommendBook(null);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Claims activity activityId on tab tabId. Success is forced to code 0 with the success text.
     * An ApiException gives an error model with its code and message, any other error code 1.
     */
    public static void receiverActivity(int activityId, int tabId) {
        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);

        discoveryApi.receiverActivity(new ReceiverActivityParams(activityId, tabId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new Observer<ActivityModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityModel activityModel) {
                        synchronized (mDiscoveryApiListenerList) {
                            activityModel.setCode(0);
                            activityModel.setMsg("领取成功");
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onReceiveActivity(activityModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            // One error model is built before the loop and shared by all
                            // listeners, whereas getDiscoveryList builds a new one for each
                            // listener.
                            ActivityModel activityModel = new ActivityModel();
                            activityModel.setCode((e instanceof ApiException) ? ((ApiException) e).getCode() : 1);
                            activityModel.setMsg((e instanceof ApiException) ? ((ApiException) e).getMsg() : "error");

                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onReceiveActivity(activityModel);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the discovery list. A success has its code forced to 0 but keeps the response's
     * message.
     */
    public static void getDiscoveryList() {
        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);
        discoveryApi.getDiscoveryList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new Observer<ActivityListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActivityListModel activityListModel) {
                        // Set before taking the lock; the model is not yet visible to any
                        // listener.
                        activityListModel.setCode(0);
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                listener.onDiscoveryList(activityListModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mDiscoveryApiListenerList) {
                            for (DiscoveryApiListener listener : mDiscoveryApiListenerList) {
                                // Each listener gets its own error model: an ApiException's code
                                // and message, or code 1 and "error" for any other error.
                                ActivityListModel activityListModel = new ActivityListModel();
                                activityListModel.setCode((e instanceof ApiException) ? ((ApiException) e).getCode() : 1);
                                activityListModel.setMsg((e instanceof ApiException) ? ((ApiException) e).getMsg() : "error");

                                listener.onDiscoveryList(activityListModel);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Lottery listeners, such as WheelActivity, guarded by a lock separate from the discovery
     * list.
     */
    private static ArrayList<LotteryApiListener> mLotteryApiListenerList = new ArrayList<>();

    public static void addLotteryApiListener(LotteryApiListener lotteryApiListener) {
        synchronized (mLotteryApiListenerList) {
            mLotteryApiListenerList.add(lotteryApiListener);
        }
    }

    public static void removeLotteryApiListener(LotteryApiListener lotteryApiListener) {
        synchronized (mLotteryApiListenerList) {
            mLotteryApiListenerList.remove(lotteryApiListener);
        }
    }

    /**
     * Requests one draw. Listeners check code 0 for success; an ApiException arrives as a model
     * carrying its code and message, any other error as code 1.
     */
    public static void lotteryDraw() {
        LotteryApi lotteryApi = RetrofitUtil.getInstance().getProxy(LotteryApi.class);
        // A result that arrives while no lottery listener is registered is dropped, because the
        // delivery loop runs over an empty list.
        lotteryApi.lottery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new Observer<LotteryDrowModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LotteryDrowModel lotteryDrowModel) {
                        // WheelActivity.onLotteryDraw starts the spin on code 0, so every response
                        // that reaches onNext counts as a successful draw.
                        lotteryDrowModel.setCode(0);
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener listener : mLotteryApiListenerList) {
                                listener.onLotteryDraw(lotteryDrowModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error reaches the listeners, so a caller that disabled its controls
                        // before the request can enable them again.
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener listener : mLotteryApiListenerList) {
                                // A new model for each listener, so a change made by one listener
                                // cannot reach the next.
                                LotteryDrowModel lotteryDrowModel = new LotteryDrowModel();
                                lotteryDrowModel.setCode((e instanceof ApiException) ? ((ApiException) e).getCode() : 1);
                                // An ApiException's message is passed as is and may be null,
                                // unlike getLotteryDrawList, which turns a null message into an
                                // empty string.
                                lotteryDrowModel.setMsg((e instanceof ApiException) ? ((ApiException) e).getMsg() : "error");
                                listener.onLotteryDraw(lotteryDrowModel);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the prize list; a success has its code forced to 0, which
     * WheelActivity.onLotteryList needs before it builds the wheel.
     */
    public static void getLotteryDrawList() {
        LotteryApi lotteryApi = RetrofitUtil.getInstance().getProxy(LotteryApi.class);
        lotteryApi.getLotteryList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeWith(new Observer<LotteryDataModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LotteryDataModel lotteryDataModel) {
                        lotteryDataModel.setCode(0);
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener listener : mLotteryApiListenerList) {
                                listener.onLotteryList(lotteryDataModel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error other than an ApiException arrives as code 1 and "error".
                        ApiException apiException = (e instanceof ApiException) ? ((ApiException) e) : new ApiException(1, "error");
                        synchronized (mLotteryApiListenerList) {
                            for (LotteryApiListener listener : mLotteryApiListenerList) {
                                LotteryDataModel lotteryDataModel = new LotteryDataModel();
                                lotteryDataModel.setCode(apiException.getCode());
                                // A null or empty message becomes an empty string, so a length
                                // test finds it empty and WheelActivity shows no toast.
                                lotteryDataModel.setMsg((apiException.getMsg() != null && apiException.getMsg().length() > 0) ? apiException.getMsg() : "");
                                listener.onLotteryList(lotteryDataModel);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Listeners for getActiveContent, guarded by their own lock.
     */
    private static List<ActiveApiListener> mActiveApiListenerList = new ArrayList<>();

    public static void addActiveApiListener(ActiveApiListener activeApiListener) {
        synchronized (mActiveApiListenerList) {
            mActiveApiListenerList.add(activeApiListener);
        }
    }

    public static void removeActiveApiListener(ActiveApiListener activeApiListener) {
        synchronized (mActiveApiListenerList) {
            mActiveApiListenerList.remove(activeApiListener);
        }
    }

    /**
     * The response is a list: every element gets code 0 and "success" before listeners receive it,
     * so an empty list reaches them with no element carrying a code. On error each listener gets a
     * new one-element list holding the error model.
     */
    public static void getActiveContent() {
        DiscoveryApi discoveryApi = RetrofitUtil.getInstance().getProxy(DiscoveryApi.class);
        discoveryApi.getActiveContent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<List<ActiveModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<ActiveModel> activeModelList) {
                        synchronized (mActiveApiListenerList) {
                            // The elements are changed under the lock, before any listener can see
                            // the list.
                            for (ActiveModel model : activeModelList) {
                                model.setCode(0);
                                model.setMsg("success");
                            }
                            for (ActiveApiListener listener : mActiveApiListenerList) {
                                listener.onActiveContent(activeModelList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (mActiveApiListenerList) {
                            for (ActiveApiListener listener : mActiveApiListenerList) {

                                ActiveModel model = new ActiveModel();
                                model.setCode((e instanceof ApiException) ? ((ApiException) e).getCode() : 1);
                                // An ApiException with a null or empty message gives an empty
                                // string and any other error gives "error"; the code is the
                                // exception's, or 1.
                                model.setMsg((e instanceof ApiException) ? ((((ApiException) e).getMsg() != null && ((ApiException) e).getMsg().length() > 0) ? ((ApiException) e).getMsg() : "") : "error");
                                ArrayList<ActiveModel> modelArrayList = new ArrayList<>();
                                modelArrayList.add(model);
                                listener.onActiveContent(modelArrayList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
