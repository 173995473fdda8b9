package com.brilatix.modules.articleview.view

/*
Matches text lazily up to the next whitespace or the end of input
 */
private const val REGEX = "(.*?)($|\\s)"
