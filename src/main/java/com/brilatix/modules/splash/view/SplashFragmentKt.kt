/*
 * Holds the shared file name used to save and reload the splash background.
 */
@file:JvmName("SplashFragmentKt")

package com.brilatix.modules.splash.view

const val BACKGROUND_IMAGE_FILE_NAME = "default_app_background.png"
