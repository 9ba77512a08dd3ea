/*
 * Access to bundled assets: images looked up by a path relative to an image folder and returned as
 * a path, bitmap or content URI, plus loading an asset as raw text.
 */
package com.obreto.carsharefx.util

import android.graphics.Bitmap
import android.net.Uri

import java.io.IOException

interface AssetManager {

    fun doesImageExist(relativePath: String?): Boolean

    fun getImagePath(relativePath: String?): String?

    fun getImage(relativePath: String?): Bitmap?

    fun getImageContentUri(relativePath: String?): Uri?

    @Throws(IOException::class)
    fun loadAsString(path: String): String
}
