/*
 * Maps each article kind to its lowercase string name, kept in typeName.
 */
package com.brilatix.modules.articleview

enum class ArticleType(val typeName: String) {
    POST("post"), EVENT_POST("event_post"), OFFER("offer")
}
