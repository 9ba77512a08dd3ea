/*
 * Content provider whose only working operation is opening an asset named by the URI path. Insert,
 * update, delete, query and type lookup return null or zero.
 */
package com.obreto.carsharefx.util

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri

import java.io.FileNotFoundException

/**
 * Serves local assets (images) by content URI.
 */
class AssetProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * A URI path such as /files/images/cars/a.png becomes the asset name files/images/cars/a.png,
     * matching the content URIs AndroidAssetManager builds. openFd throws FileNotFoundException
     * for assets stored compressed. A missing context yields null.
     */
    @Throws(FileNotFoundException::class)
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val path = uri.path ?: return null
        val assets = context?.assets
        return assets?.openFd(path.removePrefix("/"))
    }
}
