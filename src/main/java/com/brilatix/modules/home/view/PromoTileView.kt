/*
 * Shows one promoted article as a clickable tile with a title, a subtitle and a rounded image.
 * setPromotedArticle stores the entity, fills the texts, resolves the image address and registers
 * the listener. The click handler is installed once at construction and passes the stored entity
 * to that listener, so a click before a non-null article is stored does nothing.
 */
package com.brilatix.modules.home.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.homecontent.CategoryInfoEntity
import kotlinx.android.synthetic.main.view_promo_tile.view.*

class PromoTileView @JvmOverloads constructor(context: Context,
                    attrs: AttributeSet? = null,
                    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var articleEntity: CategoryInfoEntity? = null

    private var onClickListener: ((CategoryInfoEntity) -> Unit)? = null

    // Inflating into this layout attaches the tile's children, which the synthetic view properties
    // below look up by id.
    init {
        inflate(context, R.layout.view_promo_tile, this)
        isClickable = true
        setOnClickListener {
            articleEntity?.let {
                onClickListener?.invoke(it)
            }
        }
    }

    fun setPromotedArticle(article: CategoryInfoEntity?, listener: (CategoryInfoEntity) -> Unit) {
        articleEntity = article
        article?.let {
            setTitle(it.title)
            setSubTitle(it.subTitle)
            // A null imageUrl hides the image instead of loading anything.
            it.imageUrl?.let { url ->
                var loadingUrl = url
                // For example, a bare file name fails this check and is formatted into the default
                // URL template.
                if (!URLUtil.isValidUrl(url)) {
                    // in case if there is only the image name, construct the default image url
                    loadingUrl = resources.getString(R.string.default_image_url_builder, url)
                }
                loadImage(loadingUrl)
            } ?: promo_tile_image.setVisible(false)
        }

        // The listener is replaced even when article is null, but clicks stay inert until an
        // entity is stored.
        setArticleClickListener(listener)
    }

    // Resolves the address in two steps. A value URLUtil rejects is first formatted into the
    // default template, and the result is kept only if it is non-empty and valid. If it passes,
    // the image is loaded with the module corner radius and a progress placeholder and made
    // visible; otherwise the image view is hidden.
    fun loadImage(url: String) {
        if (!URLUtil.isValidUrl(url)) {
            // in case if there is only the image name, construct the default image url
            url.let {
                resources.getString(R.string.default_image_url_builder, it)
            }
        } else {
            url
        }?.run {
            if(isNotEmpty() && URLUtil.isValidUrl(this)) this else null
        }?.run {
            promo_tile_image.loadImage(
                this,
                resources.getDimension(R.dimen.module_tile_image_corners_radius).toInt(),
                R.drawable.loading_image_progress_medium,
                fitCenter = false)
            promo_tile_image.setVisible(true)

        } ?: run {
            promo_tile_image.setVisible(false)
        }
    }

    fun setTitle(title: String?) {
        promo_tile_title.text = title
        // Hidden for null, empty or whitespace-only text, so an empty line takes no space.
        promo_tile_title.setVisible(!title.isNullOrBlank())
    }

    fun setSubTitle(subTitle: String?) {
        promo_tile_description.text = subTitle
        promo_tile_description.setVisible(!subTitle.isNullOrBlank())
    }

    fun setArticleClickListener(listener: (CategoryInfoEntity) -> Unit) {
        this.onClickListener = listener
    }

    // The same typeface goes to both text views; the image is unaffected.
    fun setFont(font: Typeface) {
        promo_tile_title.applyTypeface(font)
        promo_tile_description.applyTypeface(font)
    }
}
