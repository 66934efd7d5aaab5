package com.iflytek.media.decoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Decodes the frames of a GIF (87a/89a) into full-size bitmaps with their delays in ms. */
public class FrameDecoder
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	private static final int MAX_CODES = 4096;

	private static final class Frame
	{
		int x, y, w, h, delay, dispose, transIndex = -1, dataStart, codeSize;
		boolean interlace;
		int[] colors;
		Bitmap bitmap;
	}

	private byte[] data;
	private int pos;
	private int width, height;
	private int[] globalColors;
	private final List<Frame> frames = new ArrayList<Frame>();
	private int status = STATUS_OPEN_ERROR;

	/** Reads and parses the whole stream; returns a STATUS_ code. */
	public int read( InputStream in )
	{
		frames.clear();
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[16384];
			int n;
			while( (n = in.read( buf )) != -1 )
			{
				out.write( buf, 0, n );
			}
			data = out.toByteArray();
			in.close();
		}
		catch( IOException e )
		{
			return status = STATUS_OPEN_ERROR;
		}
		try
		{
			status = parse() ? STATUS_OK : STATUS_FORMAT_ERROR;
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			status = frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
		}
		return status;
	}

	private int u8()
	{
		return data[pos++] & 0xff;
	}

	private int u16()
	{
		return u8() | (u8() << 8);
	}

	private int[] colorTable( int size )
	{
		int[] table = new int[size];
		for( int i = 0; i < size; i++ )
		{
			table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return table;
	}

	private void skipBlocks()
	{
		int size;
		while( (size = u8()) > 0 )
		{
			pos += size;
		}
	}

	private boolean parse()
	{
		pos = 0;
		if( data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F' )
		{
			return false;
		}
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		pos += 2;
		globalColors = (packed & 0x80) != 0 ? colorTable( 2 << (packed & 7) ) : null;
		Frame pending = new Frame();
		while( pos < data.length )
		{
			int code = u8();
			if( code == 0x21 )
			{
				int label = u8();
				if( label == 0xf9 )
				{
					u8();
					int flags = u8();
					pending.dispose = (flags >> 2) & 7;
					pending.delay = u16() * 10;
					int trans = u8();
					pending.transIndex = (flags & 1) != 0 ? trans : -1;
					u8();
				}
				else
				{
					skipBlocks();
				}
			}
			else if( code == 0x2c )
			{
				Frame f = pending;
				f.x = u16();
				f.y = u16();
				f.w = u16();
				f.h = u16();
				int flags = u8();
				f.interlace = (flags & 0x40) != 0;
				f.colors = (flags & 0x80) != 0 ? colorTable( 2 << (flags & 7) ) : globalColors;
				f.codeSize = u8();
				f.dataStart = pos;
				skipBlocks();
				if( f.colors != null )
				{
					frames.add( f );
				}
				pending = new Frame();
			}
			else if( code == 0x3b )
			{
				break;
			}
			else if( code != 0 )
			{
				return !frames.isEmpty();
			}
		}
		return !frames.isEmpty();
	}

	/** Draws every frame onto the canvas in turn, honouring transparency and disposal. */
	public void decode()
	{
		if( status != STATUS_OK || width <= 0 || height <= 0 )
		{
			return;
		}
		int[] canvas = new int[width * height];
		int[] saved = null;
		Frame previous = null;
		for( Frame f : frames )
		{
			if( previous != null )
			{
				if( previous.dispose == 2 )
				{
					fill( canvas, previous, 0 );
				}
				else if( previous.dispose == 3 && saved != null )
				{
					System.arraycopy( saved, 0, canvas, 0, canvas.length );
				}
			}
			if( f.dispose == 3 )
			{
				saved = canvas.clone();
			}
			byte[] pixels = lzw( f );
			int pass = 0, inc = f.interlace ? 8 : 1, line = 0;
			for( int row = 0; row < f.h; row++ )
			{
				int y = row;
				if( f.interlace )
				{
					while( line >= f.h && pass < 3 )
					{
						pass++;
						line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
						inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
					}
					y = line;
					line += inc;
				}
				y += f.y;
				if( y >= height )
				{
					continue;
				}
				for( int col = 0; col < f.w && f.x + col < width; col++ )
				{
					int index = pixels[row * f.w + col] & 0xff;
					if( index != f.transIndex && index < f.colors.length )
					{
						canvas[y * width + f.x + col] = f.colors[index];
					}
				}
			}
			f.bitmap = Bitmap.createBitmap( canvas, width, height, Bitmap.Config.ARGB_8888 );
			previous = f;
		}
	}

	private void fill( int[] canvas, Frame f, int color )
	{
		for( int y = f.y; y < f.y + f.h && y < height; y++ )
		{
			for( int x = f.x; x < f.x + f.w && x < width; x++ )
			{
				canvas[y * width + x] = color;
			}
		}
	}

	/** LZW-decodes the frame's sub-blocks into colour indices (missing pixels stay 0). */
	private byte[] lzw( Frame f )
	{
		int npix = f.w * f.h;
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		int clear = 1 << f.codeSize, end = clear + 1, available = clear + 2;
		int codeSize = f.codeSize + 1, mask = (1 << codeSize) - 1, old = -1, first = 0;
		for( int c = 0; c < clear; c++ )
		{
			suffix[c] = (byte) c;
		}
		int p = f.dataStart, blockLeft = 0, bits = 0, datum = 0, top = 0, out = 0;
		while( out < npix )
		{
			if( top == 0 )
			{
				while( bits < codeSize )
				{
					if( blockLeft == 0 )
					{
						if( p >= data.length || (blockLeft = data[p++] & 0xff) == 0 )
						{
							return pixels;
						}
					}
					if( p >= data.length )
					{
						return pixels;
					}
					datum |= (data[p++] & 0xff) << bits;
					bits += 8;
					blockLeft--;
				}
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				if( code > available || code == end )
				{
					break;
				}
				if( code == clear )
				{
					codeSize = f.codeSize + 1;
					mask = (1 << codeSize) - 1;
					available = clear + 2;
					old = -1;
					continue;
				}
				if( old == -1 )
				{
					stack[top++] = suffix[code];
					old = code;
					first = code;
					continue;
				}
				int in = code;
				if( code == available )
				{
					stack[top++] = (byte) first;
					code = old;
				}
				while( code > clear )
				{
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if( available < MAX_CODES )
				{
					prefix[available] = (short) old;
					suffix[available] = (byte) first;
					available++;
					if( (available & mask) == 0 && available < MAX_CODES )
					{
						codeSize++;
						mask += available;
					}
				}
				old = in;
			}
			top--;
			pixels[out++] = stack[top];
		}
		return pixels;
	}

	public int getFrameCount()
	{
		return frames.size();
	}

	public Bitmap getFrame( int index )
	{
		return index >= 0 && index < frames.size() ? frames.get( index ).bitmap : null;
	}

	public int getDelay( int index )
	{
		return index >= 0 && index < frames.size() ? frames.get( index ).delay : 0;
	}
}
