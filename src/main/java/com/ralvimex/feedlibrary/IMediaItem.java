/*
 * Two accessors by which splash code tells video items from image items.
 */
package com.ralvimex.feedlibrary;

public interface IMediaItem {
     String getVideoUrlPath();
     String getImageUrlPath();
}
