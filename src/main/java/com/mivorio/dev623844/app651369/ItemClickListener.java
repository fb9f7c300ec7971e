/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev623844.app651369;

public interface ItemClickListener {
    void onPhotoClick(int position);
}
