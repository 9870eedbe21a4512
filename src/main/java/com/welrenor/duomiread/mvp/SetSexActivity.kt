/*
 * First-run screen where the user picks boy, girl or skip before the main screen opens. A boy or
 * girl choice is saved under login_set_sex, and on later starts onCreate sees the saved value and
 * goes straight to MainActivity. Skipping saves nothing, so this screen shows again next time.
 * Each choice passes MainActivity a CHOSE_POS extra and reports a code to ModuleUtils.sexSelect.
 */
package com.welrenor.duomiread.mvp

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.utils.ModuleUtils

import kotlinx.android.synthetic.main.activity_set_sex.*

class SetSexActivity : BaseActivity(), View.OnClickListener {
    override fun initData() {
        super.initData()
        ViewUtils.setOnClickListeners(
                this,
                tv2main,
                tv_chose_boy,
                tv_chose_girl
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            tv2main -> {
                startMainActivity(0)
                ModuleUtils.sexSelect("3")
            }
            tv_chose_boy -> {
                // Disabled at once, so a second tap cannot start MainActivity twice.
                tv_chose_boy.isEnabled = false
                SPUtils.putString("login_set_sex", "1")
                // Boy maps to position 2, girl to 1 and skip to 0.
                startMainActivity(2)
                ModuleUtils.sexSelect("1")
            }
            tv_chose_girl -> {
                tv_chose_girl.isEnabled = false
                SPUtils.putString("login_set_sex", "2")
                startMainActivity(1)
                ModuleUtils.sexSelect("2")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        transitionType = 1
        super.onCreate(savedInstanceState)
        // A channel stored on an earlier start: the home opens directly, as MainActivity decides.
        if (SPUtils.getString("login_set_sex") in arrayOf("1", "2")) {
            // This launch carries no CHOSE_POS extra.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    private fun startMainActivity(chosePos: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("CHOSE_POS", chosePos)
        startActivity(intent)
        // Closes this screen through AppManager by class, rather than by calling finish().
        AppManager.getAppManager().finishActivity(SetSexActivity::class.java)
    }

    override fun getPresenter(): MvpPresenter? {
        return null
    }

    override fun setViewId(): Int {
        return R.layout.activity_set_sex
    }

}
