package com.iflytek.imageloader.download;

import com.iflytek.lib.image.ImageLoaderEngine;

/** Builds the URIs the image engine reads. */
public enum ImageUriScheme
{
	FILE( ImageLoaderEngine.SCHEME_FILE ), ZIP( ImageLoaderEngine.SCHEME_ZIP ), ASSETS( ImageLoaderEngine.SCHEME_ASSETS );

	private final String prefix;

	ImageUriScheme( String prefix )
	{
		this.prefix = prefix;
	}

	public String wrap( String path )
	{
		return prefix + path;
	}

	/** zip://zip!dir/subDir/name1|dir/subDir/name2 : the first entry found is shown. */
	public String wrapEntries( String zip, String dir, String subDir, String[] names )
	{
		String base = (dir != null ? dir + "/" : "") + (subDir != null ? subDir + "/" : "");
		StringBuilder sb = new StringBuilder( prefix ).append( zip ).append( '!' );
		for( int i = 0; i < names.length; i++ )
		{
			sb.append( i > 0 ? "|" : "" ).append( base ).append( names[i] );
		}
		return sb.toString();
	}
}
