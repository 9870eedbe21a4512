/*
 * Opens the nickname dialog on a plain activity and types a name into it. It checks that the
 * confirm button's listener can read that name through helper.dialog. It then checks that the
 * cancel button dismisses the dialog and clears helper.dialog.
 */
package com.zennorex.appbase.view.dialog

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import com.zennorex.appbase.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    /** EditInfoActivity reads the nickname from dialogHelper.dialog's R.id.inputEt when confirm is tapped. */
    @Test
    fun editNickDialogHandsTheTypedNameToConfirmAndCancelCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val helper = DialogHelper(activity)
        var nick: String? = null
        helper.showEditNickDialog(View.OnClickListener {
            nick = helper.dialog?.findViewById<EditText>(R.id.inputEt)?.text?.toString()
        })
        val dialog = helper.dialog as DialogHelper.CommonWhiteDialog
        dialog.findViewById<EditText>(R.id.inputEt)!!.setText("书虫")

        // Confirm runs the listener while helper.dialog still refers to this dialog, which is how
        // the listener finds the typed text.
        dialog.getRightTv().performClick()
        assertEquals("书虫", nick)

        dialog.getLeftTv().performClick()
        assertFalse(dialog.isShowing)
        // Cancel both dismisses the dialog and drops the helper's reference to it, so
        // helper.dialog is null afterwards.
        assertNull(helper.dialog)
    }
}
