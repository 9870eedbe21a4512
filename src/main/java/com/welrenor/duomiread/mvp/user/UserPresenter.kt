/*
 * Drives the account screens of the app by turning view actions into remote user-account requests
 * and sending the results back to the view. Every public method follows the same shape: check
 * input locally and stop with a tip dialog on bad input, show a progress dialog, then build a
 * request bean and call the matching UserApi method through the RetrofitUtil proxy. Each call runs
 * on the IO scheduler, and its result is observed on the Android main thread. Each subscription
 * goes into the inherited disposables collection. On success the result goes to a view callback
 * and, for some calls, into the user held by AccountHelper. The success paths of uploadImg and
 * resetPwd start a second request.
 */
package com.welrenor.duomiread.mvp.user

import android.content.Context
import android.text.TextUtils

import com.zennorex.appbase.mvp.BasePresenter
import com.zennorex.appbase.utils.CustomLog
import com.zennorex.appbase.utils.RegexUtils
import com.zennorex.appbase.utils.SPUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.model.bean.AuthCodeRequest
import com.welrenor.duomiread.model.bean.BaseRequest
import com.welrenor.duomiread.model.bean.BindAccountsBean
import com.welrenor.duomiread.model.bean.BindRequest
import com.welrenor.duomiread.model.bean.BindWXRequest
import com.welrenor.duomiread.model.bean.ChangePhoneRequest
import com.welrenor.duomiread.model.bean.EditInfoBean
import com.welrenor.duomiread.model.bean.EditInfoRequest
import com.welrenor.duomiread.model.bean.GiftBookRewardBean
import com.welrenor.duomiread.model.bean.LoginRequest
import com.welrenor.duomiread.model.bean.LoginUserBean
import com.welrenor.duomiread.model.bean.RegisterRequest
import com.welrenor.duomiread.model.bean.ResetPwdRequest
import com.welrenor.duomiread.model.bean.VerificationRequest
import com.welrenor.duomiread.model.bean.WechatLoginRequest
import com.welrenor.duomiread.model.remote.CountingRequestBody
import com.welrenor.duomiread.model.remote.RetrofitUtil
import com.welrenor.duomiread.model.remote.api.UserApi
import com.welrenor.duomiread.model.remote.exception.ApiException
import com.welrenor.duomiread.utils.ResourcesUtil

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Presenter bound to a single view for its whole life; all UI feedback (dialogs, toasts, success
 * callbacks) goes through mView, and every callback runs on the main thread because of the
 * observeOn step in each chain.
 */
class UserPresenter(val mView: UserContract.View) : BasePresenter(), UserContract.Presenter {

    /**
     * Fetches which outside accounts the current user has linked and hands the bean to the view
     * unchanged.
     */
    override fun getUsersBindAccounts() {
        mView.showProgressDialog("")
        // The subscription is added to the inherited disposables collection so it is held
        // alongside every other request this presenter starts.
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .usersBindAccounts
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<BindAccountsBean>() {
                    // The view gets the data before the progress dialog closes; onComplete adds
                    // nothing, so all success work lives in onNext.
                    override fun onNext(t: BindAccountsBean) {
                        mView.showUsersBindAccounts(t)
                        mView.dismissProgressDialog()

                    }

                    override fun onComplete() {
                    }

                    // ApiException carries a server message that is shown as is; any other failure
                    // (network, parsing) falls back to a fixed text.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }
                })
        )
    }

    /**
     * Claims a reward with no request body and shows nothing on the screen apart from the progress
     * dialog; resetPwd also calls it after a successful password reset.
     */
    override fun receivePrizes() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .receivePrizes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onNext(empty: String) {
                        // The "whether_all" flag is written as true after a reply, and the same
                        // write happens in onError, so after any finished attempt the stored flag
                        // is true whatever the outcome.
                        SPUtils.putBoolean("whether_all",true)
                        mView.dismissProgressDialog()

                    }

                    override fun onComplete() {

                    }

                    // Errors are neither printed nor shown; the only effects are the same flag
                    // write as on success and closing the dialog.
                    override fun onError(e: Throwable) {
                        SPUtils.putBoolean("whether_all",true)
                        mView.dismissProgressDialog()

                    }
                })
        )
    }

    /**
     * Loads the agreement text as a plain string and passes it to the view for display.
     */
    override fun agreement() {
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .agreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    // Here the dialog is closed before the text is handed over, the reverse of the
                    // order in getUsersBindAccounts.
                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        mView.showAgreement(t)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务超时，请重试")
                        }

                    }
                })
        )
    }


    /**
     * Registers with a phone number and SMS code, always as login type "0"; a successful
     * registration also signs the user in through AccountHelper.login with the returned bean.
     */
    override fun register(phone: String, authCode: String) {
        // The phone is checked as given, without the space stripping that sendMobileCode applies,
        // so a number typed with spaces passes there but fails here.
        if (!RegexUtils.isMobileSimple(phone)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_phone), ResourcesUtil.getString(R.string.re_input))
            return
        }
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .register(
                        RegisterRequest(
                                mobile = phone,
                                smsCode = authCode,
                                loginType = "0"
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            // Server codes map to specific feedback: 12 shows the wrong-code tip,
                            // 13 shows a fixed already-registered tip, and every other code, like
                            // a non-API failure, gets the generic register-failure toast.
                            when (e.code) {
                                12 -> mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_auth_code), ResourcesUtil.getString(R.string.re_input))
                                13 -> mView.showTipDialog(ResourcesUtil.getString(R.string.tip), "该手机号已注册", ResourcesUtil.getString(R.string.re_input))
                                else -> mView.showToast(ResourcesUtil.getString(R.string.register_fail))
                            }

                        } else {
                            mView.showToast(ResourcesUtil.getString(R.string.register_fail))
                        }

                    }

                    override fun onComplete() {
                    }

                    // AccountHelper.login runs before the view's registerSuccess callback, so the
                    // returned user is already handed over by the time the view reacts.
                    override fun onNext(t: LoginUserBean) {
                        mView.dismissProgressDialog()
                        AccountHelper.login(t)
                        mView.showToast(ResourcesUtil.getString(R.string.register_success))
                        mView.registerSuccess()
                    }

                })
        )
    }


    /**
     * Convenience form used by the view contract: sends the code with type "0" and an empty
     * old-mobile value.
     */
    override fun sendMobileCode(phone: String) {
        sendMobileCode(phone, "0", "")
    }

    /**
     * Requests an SMS code; type and oldMobile go straight into AuthCodeRequest, so callers such
     * as phone-change flows can pass the current number there.
     */
    fun sendMobileCode(phone: String, type: String, oldMobile: String) {
        // Spaces are removed before both the format check and the request, e.g. "123 4567" is
        // checked and sent as "1234567".
        if (!RegexUtils.isMobileSimple(phone.replace(" ", ""))) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_phone), ResourcesUtil.getString(R.string.re_input))
            mView.sendMobileCodeFail()
            return
        }
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .sendMobileCode(
                        AuthCodeRequest(phone.replace(" ", ""), "", type, oldMobile)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {

                    }

                    // sendMobileCodeFail is called on both the validation path and this error
                    // path, so the view hears about every failure the same way before any toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.sendMobileCodeFail()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.auth_code_send_success))
                    }
                }
                )
        )
    }


    /**
     * Logs in with a phone number plus either a password or an SMS code, picked by type; the
     * request always carries all three values and the server decides which one counts.
     */
    override fun login(userName: String, authCode: String, pwd: String, type: String) {


        // userName must pass the mobile format check for every login type, so this method only
        // takes phone numbers.
        if (!RegexUtils.isMobileSimple(userName)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_phone), ResourcesUtil.getString(R.string.re_input))
            return
        }
        // The password rule is checked only when type is "1"; for other types pwd is sent without
        // any local check, even if empty.
        if (type == "1" && !RegexUtils.isPwd(pwd)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_pwd), ResourcesUtil.getString(R.string.re_input))
            return
        }
        mView.showProgressDialog("")
        // On success the toast is shown before AccountHelper.login, unlike register and
        // visitorLogin, which call login first.
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .login(LoginRequest(loginType = type, mobile = userName, pwd = pwd, smsCode = authCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        } else {
                            mView.showToast("服务超时，请重试")
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: LoginUserBean) {
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.login_success))
                        AccountHelper.login(t)
                        mView.loginSuccess()
                    }

                })
        )
    }

    /**
     * Visitor login uses login type "3" and sends the current user's userId, turned into a string,
     * in the mobile field, so it reads AccountHelper.getUser() when the method is called.
     */
    override fun visitorLogin() {

        mView.showProgressDialog("")
        // Errors here always show the same login-failure toast; no server message is passed on.
        disposables.add(
                RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                        .login(LoginRequest(loginType = "3", mobile = "${AccountHelper.getUser().userId}"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                            }

                            override fun onComplete() {
                            }

                            override fun onNext(t: LoginUserBean) {
                                mView.dismissProgressDialog()
                                AccountHelper.login(t)
                                mView.showToast(ResourcesUtil.getString(R.string.login_success))
                                mView.loginSuccess()
                            }

                        })

        )
    }

    /**
     * Checks an SMS code against a phone number on the server; no local format check runs, and any
     * failure, whatever its cause, is shown as a wrong-code toast.
     */
    override fun verificationCode(phone: String, code: String) {

        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .verificationCode(VerificationRequest(smsCode = code, mobile = phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        mView.verifiSuccess()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        mView.showToast(ResourcesUtil.getString(R.string.wrong_auth_code))
                    }

                })
        )
    }

    /**
     * Resets the password for a phone using an SMS code; the two password checks run before any
     * request is made.
     */
    override fun resetPwd(phone: String, code: String, pwd: String, confirmPwd: String) {

        // The format check comes first, so a badly formatted pair that also differs shows only the
        // format tip.
        if (!RegexUtils.isPwd(pwd)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_format_pwd), ResourcesUtil.getString(R.string.re_input))
            return
        }
        // Plain string comparison; only pwd is sent, confirmPwd never leaves this method.
        if (pwd != confirmPwd) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.pwd_not_same), ResourcesUtil.getString(R.string.re_input))
            return
        }
        mView.showProgressDialog("")
        disposables.add(RetrofitUtil.getInstance().getProxy(UserApi::class.java)
                .resetPwd(ResetPwdRequest(code, phone, pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<String>() {
                    override fun onComplete() {
                    }

                    // On success the cached user is changed, written back through
                    // AccountHelper.update, and an optional reward claim may start, all before the
                    // view hears resetPwdSuccess.
                    override fun onNext(t: String) {
                        mView.dismissProgressDialog()
                        // The user's pwd field is set to the literal "1" rather than the new
                        // password, so the real password never goes into the cached user.
                        AccountHelper.getUser().pwd = "1"
                        AccountHelper.update(AccountHelper.getUser())
                        // When AccountHelper reports a pending reward, receivePrizes starts its
                        // own request and shows its own progress dialog right after this one
                        // closed.
                        if (AccountHelper.getWhetherReward()) {
                            receivePrizes()
                        }
                        mView.resetPwdSuccess()
                    }

                    // Only ApiException messages reach the user; any other failure just closes the
                    // dialog with no toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mView.dismissProgressDialog()
                        if (e is ApiException) {
                            mView.showToast(e.msg)
                        }
                    }

                })
        )
    }


    /**
     * Builds a social-login request from the key/value map given by the sign-in SDK; a missing key
     * gives null for that field, because the values come from Map.get.
     */
    override fun wechatLogin(data: Map<String, String>) {
        mView.showProgressDialog("")
        // The map keys are fixed: screen_name becomes nickName, gender becomes sex,
        // profile_image_url becomes headimgurl, and unionid, openid, country, province and city
        // keep their names.
        disposables.add(
                RetrofitUtil.getInstance().getProxy(UserApi::class.java)

                        .wechatLogin(WechatLoginRequest(
                                unionid = data["unionid"],
                                openid = data["openid"],
                                nickName = data["screen_name"],
                                sex = data["gender"],
                                country = data["country"],
                                province = data["province"],
                                city = data["city"],
                                headimgurl = data["profile_image_url"]))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                            // Errors produce the login-failure toast first and then a second
                            // message: a tip dialog with the server text for ApiException, or the
                            // fallback toast otherwise.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                                // The tip dialog reuses the re-input button label even though
                                // there is no field to re-enter here.
                                if (e is ApiException) {
                                    mView.showTipDialog(ResourcesUtil.getString(R.string.tip), e.msg, ResourcesUtil.getString(R.string.re_input))
                                } else {
                                    mView.showToast("服务超时，请重试")
                                }
                            }

                            override fun onComplete() {
                            }

                            override fun onNext(t: LoginUserBean) {
                                mView.dismissProgressDialog()
                                mView.showToast(ResourcesUtil.getString(R.string.login_success))
                                AccountHelper.login(t)
                                mView.loginSuccess()
                            }
                        })
        )

    }


    /**
     * Same flow as wechatLogin, including the same map keys and the same WechatLoginRequest bean,
     * but sent to the qqLogin endpoint.
     */
    override fun qqLogin(data: Map<String, String>) {
        mView.showProgressDialog("")
        disposables.add(
                RetrofitUtil.getInstance().getProxy(UserApi::class.java)

                        .qqLogin(WechatLoginRequest(
                                unionid = data["unionid"],
                                openid = data["openid"],
                                nickName = data["screen_name"],
                                sex = data["gender"],
                                country = data["country"],
                                province = data["province"],
                                city = data["city"],
                                headimgurl = data["profile_image_url"]))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<LoginUserBean>() {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                mView.showToast(ResourcesUtil.getString(R.string.login_fail))
                                if (e is ApiException) {
                                    mView.showTipDialog(ResourcesUtil.getString(R.string.tip), e.msg, ResourcesUtil.getString(R.string.re_input))
                                } else {
                                    mView.showToast("服务超时，请重试")
                                }
                            }

                            override fun onComplete() {
                            }

                            override fun onNext(t: LoginUserBean) {
                                mView.dismissProgressDialog()
                                mView.showToast(ResourcesUtil.getString(R.string.login_success))
                                AccountHelper.login(t)
                                mView.loginSuccess()
                            }
                        })
        )

    }

    /**
     * Compresses a local image, uploads it as a multipart part, and on success sends the returned
     * string to editInfo as the new head image.
     */
    @Throws(IOException::class)
    override fun uploadImg(localImgPath: String?, context: Context) {
        mView.showProgressDialog("")

        // LinkedHashMap keeps the single part in insertion order; the map becomes the multipart
        // part map sent to uploadImg.
        val map = LinkedHashMap<String, RequestBody>()
        // Compression runs synchronously on the calling thread, not on the IO scheduler, so a
        // large image blocks the caller while the dialog is already showing; IOException from it
        // is declared by @Throws.
        var file = Compressor(context).compressToFile(File(localImgPath))
        // The compressed file, not the original, becomes the part body, with a multipart/form-data
        // media type.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The body is wrapped for byte counting, but the listener ignores the bytesWritten and
        // contentLength it receives, so no progress reaches the view.
        val countingRequestBody = CountingRequestBody(fileBody, CountingRequestBody.Listener { bytesWritten, contentLength -> })
        // the file name is carried inside the part key
        map["ImgUrl\";filename=\"" + file.getName()] = countingRequestBody
        // Prints the part map to standard output before the request is made.
        System.out.println(map.toString())

        // The upload subscription is registered like the others; nothing happens with the image
        // until onNext returns the server's string.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .uploadImg(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            // The returned string is taken as the uploaded image's URL and starts
                            // a second request; that request shows its own progress dialog.
                            override fun onNext(t: String) {
                                mView.dismissProgressDialog()
                                // Only headImg is given, and nick and sexString take the default
                                // values declared on the interface method, since Kotlin overrides
                                // inherit their defaults.
                                editInfo(t)
                            }

                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                mView.showToast("上传失败，请重试！")
                            }

                        })
        )
    }

    /**
     * Sends any mix of head image, nickname and sex in one request, then copies each supplied
     * value into the cached user.
     */
    override fun editInfo(headImg: String?, nick: String?, sexString: String?) {
        mView.showProgressDialog("")

        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .editInfo(EditInfoRequest(headImg = headImg, nick = nick, sex = sexString))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<EditInfoBean>() {
                            override fun onComplete() {

                            }

                            // TextUtils.isEmpty treats both null and "" as not supplied, so only
                            // fields that were actually sent overwrite the cached user.
                            override fun onNext(t: EditInfoBean) {
                                mView.dismissProgressDialog()
                                // Each non-empty field calls AccountHelper.update on its own, so
                                // changing all three fields means three separate update calls in
                                // this order: head image, nickname, sex.
                                if (!TextUtils.isEmpty(headImg)) {
                                    AccountHelper.getUser().headimgurl = headImg
                                    AccountHelper.update(AccountHelper.getUser())
                                }
                                if (!TextUtils.isEmpty(nick)) {
                                    AccountHelper.getUser().nickName = nick
                                    AccountHelper.update(AccountHelper.getUser())
                                }
                                if (!TextUtils.isEmpty(sexString)) {
                                    AccountHelper.getUser().sex = sexString
                                    AccountHelper.update(AccountHelper.getUser())
                                }
                                // The view gets the server's msg text; !! requires the response
                                // bean to carry a non-null msg.
                                mView.editInfoSuccess(t.msg!!)
                            }

                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    mView.showToast(e.msg)
                                } else {
                                    mView.showToast("服务超时，请重试")
                                }
                            }

                        })
        )

    }

    /**
     * Nickname-only form of editInfo: head image and sex are sent as null, and no progress dialog
     * is opened before the request.
     */
    override fun editNick(nick: String?) {

        // Uses the same editInfo endpoint and EditInfoRequest bean as editInfo, so the server sees
        // this as a partial edit.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .editInfo(EditInfoRequest(headImg = null, nick = nick, sex = null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<EditInfoBean>() {
                            override fun onComplete() {

                            }

                            // Mirrors editInfo's success path, limited to the nickname field.
                            override fun onNext(t: EditInfoBean) {
                                mView.dismissProgressDialog()
                                if (!TextUtils.isEmpty(nick)) {
                                    AccountHelper.getUser().nickName = nick
                                    AccountHelper.update(AccountHelper.getUser())
                                }
                                mView.editInfoSuccess(t.msg!!)
                            }

                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    mView.showToast(e.msg)
                                } else {
                                    mView.showToast("服务超时，请重试")
                                }
                            }

                        })
        )

    }

    /**
     * Links a phone, WeChat or QQ account to the current user; type picks the kind, and
     * bindingData holds the value to store for it.
     */
    override fun bindingWeOrPhone(bindingData: String?, type: String?, code: String?) {
        mView.showProgressDialog("")

        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .bindingWeOrPhone(BindRequest(bindingData = bindingData, bindingkey = type, smscode = code))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            override fun onNext(t: String) {
                                mView.dismissProgressDialog()
                                mView.showToast(t)

                                // "1" stores bindingData as mobile, "2" as openId and "3" as
                                // qqOpenId; any other type shows only the server's toast and
                                // changes no cached field.
                                when (type) {
                                    "1" -> {
                                        // The view callback comes before the cached user is
                                        // updated, so anything the view reads from AccountHelper
                                        // during that call still holds the old value; the same
                                        // order holds for all three branches.
                                        mView.bindPhoneSuccess()
                                        AccountHelper.getUser().mobile = bindingData
                                        AccountHelper.update(AccountHelper.getUser())
                                        CustomLog.d("bindingData!!:" + bindingData)

                                    }
                                    "2" -> {
                                        mView.bindWechatSuccess()
                                        AccountHelper.getUser().openId = bindingData
                                        AccountHelper.update(AccountHelper.getUser())
                                    }
                                    "3" -> {
                                        mView.bindQQSuccess()
                                        AccountHelper.getUser().qqOpenId = bindingData
                                        AccountHelper.update(AccountHelper.getUser())
                                    }
                                }

                            }

                            // Unlike most methods here, nothing is printed, and non-API failures
                            // get a fixed bind-failure text.
                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    mView.showToast(e.msg)
                                } else {
                                    mView.showToast("绑定失败，请重试！")
                                }
                            }

                        })
        )

    }

    //微信换绑
    override fun wechatAppChange(wxId: String?, confirm: String?) {


        mView.showProgressDialog("")

        // wxId and confirm go into the wxId and unionId fields of BindWXRequest; on success wxId
        // becomes the cached user's openId.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .wechatAppChange(BindWXRequest(wxId = wxId, unionId = confirm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            override fun onNext(t: String) {
                                mView.dismissProgressDialog()
                                mView.bindWechatSuccess()

                                AccountHelper.getUser().openId = wxId
                                AccountHelper.update(AccountHelper.getUser())

                            }

                            // Code 31 is treated as the account already being bound and gives the
                            // view the wxId so it can show that case; other API codes show the
                            // server text.
                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    // Same code check as in mobileChange, but here the view also
                                    // receives wxId.
                                    if (e.code == 31) {
                                        mView.showHadBindTip(wxId)
                                    } else {
                                        mView.showToast(e.msg)
                                    }
                                } else {
                                    mView.showToast("绑定失败，请重试！")
                                }
                            }

                        })
        )

    }

    //设置新手机
    override fun mobileChange(oldPhone: String?, newPhone: String?, code: String?, confirm: String?) {
        // Sends both numbers with one SMS code each; a success only tells the view, and the cached
        // user's mobile is not changed here.
        mView.showProgressDialog("")

        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .mobileChange(ChangePhoneRequest(mobile = oldPhone, mobile1 = newPhone, smscode = code, smscode1 = confirm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            // Success reuses the view's bindPhoneSuccess callback, the same one
                            // used after bindingWeOrPhone with type "1".
                            override fun onNext(t: String) {
                                mView.dismissProgressDialog()
                                mView.bindPhoneSuccess()


                            }

                            // Code 31 gives the phone-specific already-bound tip; everything else
                            // follows the usual API-message or fixed-text split.
                            override fun onError(e: Throwable) {
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    if (e.code == 31) {
                                        mView.showHadBindPhoneTip()
                                    } else {
                                        mView.showToast(e.msg)
                                    }
                                } else {
                                    mView.showToast("绑定失败，请重试！")
                                }
                            }

                        })
        )


    }

    /**
     * Pre-check for a phone change: both numbers must pass the mobile format check, then the
     * server is asked to approve the pair before any SMS codes exist.
     */
    override fun mobileVerify(oidPhone: String, newPhone: String) {


        // A failure in either number shows the same wrong-phone tip, with no hint of which one
        // failed.
        if (!RegexUtils.isMobileSimple(oidPhone) || !RegexUtils.isMobileSimple(newPhone)) {
            mView.showTipDialog(ResourcesUtil.getString(R.string.tip), ResourcesUtil.getString(R.string.wrong_phone), ResourcesUtil.getString(R.string.re_input))
            return
        }
        mView.showProgressDialog("")

        // The two SMS code fields are sent as empty strings because codes are only supplied later,
        // in mobileChange.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .mobileVerify(ChangePhoneRequest(mobile = oidPhone, mobile1 = newPhone, smscode = "", smscode1 = ""))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<String>() {
                            override fun onComplete() {

                            }

                            override fun onNext(t: String) {
                                mView.dismissProgressDialog()
                                // Both numbers are handed back so the view can carry them into the
                                // next step without keeping its own copy.
                                mView.mobileVerifySucceed(oidPhone, newPhone)
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    mView.showToast(e.msg)
                                } else {
                                    mView.showToast("请求失败,请重试")
                                }
                            }

                        })
        )
    }

    /**
     * Asks for a gift-book reward, sending key as the state field of a plain BaseRequest, and
     * passes the returned bean to the view.
     */
    override fun getGiftBookReward(key: String) {
        mView.showProgressDialog("")
        // The failure handling matches mobileVerify: the stack trace is printed, then the API
        // message or a fixed text is shown.
        disposables.add(
                RetrofitUtil.getInstance()
                        .getProxy(UserApi::class.java)
                        .getGiftBookReward(BaseRequest(state = key))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<GiftBookRewardBean>() {
                            override fun onNext(bean: GiftBookRewardBean) {
                                mView.dismissProgressDialog()
                                mView.getGiftBookRewardSucceed(bean)

                            }


                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                mView.dismissProgressDialog()
                                if (e is ApiException) {
                                    mView.showToast(e.msg)
                                } else {
                                    mView.showToast("请求失败,请重试")
                                }
                            }

                            override fun onComplete() {
                            }
                        })
        )
    }


}
