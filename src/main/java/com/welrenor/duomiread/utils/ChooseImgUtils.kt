/*
 * Starts the camera or the gallery picker for an image after checking the camera and write-storage
 * permissions, and turns the returned Uri into a file path. The camera writes to cameraSavePath,
 * and its Uri is kept in uri. Both intents report back to the activity's onActivityResult under
 * CommonConstants.CAMERA_REQUESTCODE or PHOTO_REQUESTCODE. getRealPathFromUri picks a strategy by
 * API level. Document Uris from the media or downloads providers are resolved by document id,
 * content Uris by querying their _data column, and file Uris by their path.
 */
package com.welrenor.duomiread.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity

import com.welrenor.duomiread.constants.CommonConstants

import java.io.File

import pub.devrel.easypermissions.EasyPermissions

/**
 * 照相/图片选择
 */
class ChooseImgUtils(private val activity: AppCompatActivity){

    /**
     * Index 0 is camera and index 1 is write storage, and checkPermission refers to them by these
     * indexes.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var uri:Uri? =  null
    /**
     * The file name comes from the time this object was created, so every openCamera call on one
     * instance targets the same file in the external storage root.
     */
    var cameraSavePath = File(Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg")

    /**
     * Returns true only when both permissions are held; otherwise it requests both under request
     * code 1 and returns false, so the caller does nothing on this attempt.
     */
    fun checkPermission():Boolean{
        if (!EasyPermissions.hasPermissions(activity, permissions[1], permissions[0])) {
            EasyPermissions.requestPermissions(
                activity,
                "需要获取您的相册、照相使用权限",
                1, permissions[0], permissions[1]
            )
            return false
        }
        return true
    }

    fun openCamera(){
        if(checkPermission()){
            //Android 7.0 file:// 不能暴露   FileUriExposedException
            val intent  = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // From Android 7.0 a file Uri given to another app is rejected, so a FileProvider
            // content Uri is used; its authority string must match the provider the app declares,
            // and the read grant lets the camera app use it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "com.welrenor.duomiread.fileProvider", cameraSavePath)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }else{
                uri = Uri.fromFile(cameraSavePath)
            }
            // With EXTRA_OUTPUT set, the camera app writes the photo to this Uri rather than
            // returning it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            activity.startActivityForResult(intent, CommonConstants.CAMERA_REQUESTCODE)
        }

    }

    fun openPhotoSelect(){
        if(checkPermission()){
            var intent = Intent()
            intent.action = "android.intent.action.PICK"
            intent.type = "image/*" // 选择图片
            activity.startActivityForResult(intent, CommonConstants.PHOTO_REQUESTCODE)
        }
    }


    fun getRealPathFromUri(uri: Uri?) :String?{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //api >= 19
            getRealPathFromUriAboveApi19(activity, uri)
        } else {
            //api < 19
            getRealPathFromUriBelowAPI19(activity, uri)
        }
    }


    /**
     * Below API 19 every Uri is treated as a content Uri and queried directly.
     */
    private fun getRealPathFromUriBelowAPI19(context: Context, uri: Uri?):String? {
        return getDataColumn(context, uri, null, null)
    }


    /**
     * A Uri that is null or has no scheme, and is not a document Uri, reaches the content check
     * and throws NullPointerException.
     */
    @SuppressLint("NewApi")
    private fun getRealPathFromUriAboveApi19(context: Context, uri: Uri?):String? {
        var filePath: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            val documentId = DocumentsContract.getDocumentId(uri)
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                val id = documentId?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()!![1]
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // A downloads document id is appended to this Uri as a numeric row id.
                val contentUri = Uri.parse("content://downloads/public_downloads")
                // A numeric downloads document id is looked up as a download. Newer versions give
                // "raw:" and the file's path, or another non-numeric id, which finds no row (null).
                filePath = if (documentId.startsWith("raw:")) documentId.substring(4)
                        else documentId.toLongOrNull()?.let { getDataColumn(context, ContentUris.withAppendedId(contentUri, it), null, null) }
            }
        } else if ("content".equals( (uri?.scheme ?:  throw NullPointerException())  , true)) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null)
        } else if ("file" == ( uri?.scheme ?:  null )) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri?.path
        }
        return filePath
    }


    /**
     * Queries only the _data column and returns its value from the first row. No row, a null
     * cursor or any exception yields null, and the cursor is closed in every case by the finally
     * block.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?):String? {
        var path: String? = null
        // 在给定的 uri 上查询给定的选择,可选地使用
        // selectionArgs 在选择中，用 ？来代替
        val projection = arrayOf( MediaStore.Images.Media.DATA )
        var cursor:Cursor? = null
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                path = cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return path
    }

    private fun isMediaDocument(uri: Uri?):Boolean {
        // Authority of document Uris handed out by the media provider's document picker.
        return "com.android.providers.media.documents" == uri?.authority
    }

    private fun isDownloadsDocument(uri: Uri?):Boolean {
        // Authority of document Uris handed out by the downloads provider's document picker.
        return "com.android.providers.downloads.documents" == uri?.authority
    }
}
