/*
 * Opens ShareActivity with the extras a text selection sends and checks the quote card it builds.
 * The card holds the text, an author line taken from the logged-in user, and a QR code whose
 * decoded text must be the book's share link. Clicking the save view must write the card as a
 * picture into the media store and toast success; the share dialog shown then is driven as well.
 * setUp logs in a visitor first, since the author line reads that user.
 */
package com.welrenor.duomiread.mvp.read.share

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.welrenor.duomiread.BuildConfig
import com.welrenor.duomiread.R
import com.welrenor.duomiread.TestServer
import com.welrenor.duomiread.mvp.user.AccountHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/**
 * A sentence selected in the reader becomes a quote card with the QR code of the book's share link
 * from the server, and the card is saved as an image.
 */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.syncRx()
        TestServer.visitorLogin()
    }

    @After
    fun tearDown() = TestServer.resetRx()

    /**
     * Copies the bitmap's ARGB pixels, binarizes them and decodes a QR code; the PURE_BARCODE hint
     * tells ZXing the image holds only the code, and decode throws if no code is found.
     */
    private fun qrText(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun quoteCardWithQrCodeIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so any check of these permissions in the activity finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
        // the extras ReadFragment's selection popup sends
        val intent = Intent(app, ShareActivity::class.java).putExtra("TEXT", "海风把灯塔的光吹得很远。")
                .putExtra("AUTH", "林舟").putExtra("NOVEL", "灯塔守夜人").putExtra("NOVELID", "1")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Runs work posted to the main looper during setup, so views filled after the server
        // answers are set before they are read.
        ShadowLooper.idleMainLooper()

        assertEquals("海风把灯塔的光吹得很远。", activity.findViewById<TextView>(R.id.contentTv)!!.text.toString())
        // The author line uses the logged-in user's nickname, not the AUTH extra.
        assertEquals("${AccountHelper.getUser().nickName} 摘录", activity.findViewById<TextView>(R.id.authTv)!!.text.toString())
        val qr = (activity.findViewById<ImageView>(R.id.iv_QRCode)!!.drawable as BitmapDrawable).bitmap
        // With NOVELID "1", the expected link is BASE_URL followed by share/book/1.
        assertEquals(BuildConfig.BASE_URL + "share/book/1", qrText(qr))

        val resolver = shadowOf(activity.contentResolver)
        val saved = ByteArrayOutputStream()
        // Bytes written to the image entry with id 1 are captured here, so the saved card can be
        // decoded afterwards.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        activity.findViewById<View>(R.id.shareLl)!!.performClick()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val card = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        // The card has the width of the shareSv view, so it is drawn from that view.
        assertEquals(activity.findViewById<View>(R.id.shareSv)!!.width, card.width)

        // then the share panel: WeChat gets the card through the Umeng stand-in, which answers cancel
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareTv1)!!.performClick()
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast())
    }
}
