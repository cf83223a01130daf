/*
 * Subclasses FileProvider without changes, giving a separate provider class with all of its
 * inherited behavior.
 */
package com.cyvora.tallycity;

import androidx.core.content.FileProvider;

public class QiReFileProvider extends FileProvider {

}
