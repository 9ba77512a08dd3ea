/*
 * Maps a localized static page to a list entry, with its title becoming the label.
 */
@file:JvmName("InfoViewStateKt")

package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.config.LocalizedStaticContent

fun LocalizedStaticContent.toListItem(): ListItem {
    return ListItem(this.id, this.title, this.public)
}
