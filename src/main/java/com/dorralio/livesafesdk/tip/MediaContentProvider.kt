/*
 * Subclasses FileProvider with no overrides, so it behaves exactly as FileProvider.
 */
package com.dorralio.livesafesdk.tip

import androidx.core.content.FileProvider

class MediaContentProvider: FileProvider() {
}
