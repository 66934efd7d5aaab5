package com.iflytek.lib.image;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names disk-cache files after the MD5 of the image URI. */
public class FileNameGenerator
{
	public String generate( String uri )
	{
		try
		{
			byte[] md5 = MessageDigest.getInstance( "MD5" ).digest( uri.getBytes( "UTF-8" ) );
			return String.format( "%032x", new BigInteger( 1, md5 ) );
		}
		catch( NoSuchAlgorithmException | java.io.UnsupportedEncodingException e )
		{
			return String.valueOf( uri.hashCode() );
		}
	}
}
