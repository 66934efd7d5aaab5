package com.iflytek.support.gallery;

public interface GalleryItemClickListener
{
	void onGalleryItemClick( int position );
}
