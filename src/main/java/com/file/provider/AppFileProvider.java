/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.file.provider;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
