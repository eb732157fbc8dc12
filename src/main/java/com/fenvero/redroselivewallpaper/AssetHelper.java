package com.fenvero.redroselivewallpaper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for reading the app's assets.
 */
public class AssetHelper
{
	/**
	 * The assets shipped here have plain names, so the name is handed back as it is; no decoder is
	 * written for any other naming scheme.
	 */
	public static String decodeFileName(String fileName)
	{
		return fileName;
	}

	/**
	 * Reads the whole stream into a byte array and closes it.
	 */
	public static byte[] readBytes(InputStream input) throws IOException
	{
		// The finally block closes the stream even when a read throws.
		try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;

			// Only the count actually read is copied, because the last chunk may fill just part of
			// the buffer.
			while ((read = input.read(buffer)) != -1)
				output.write(buffer, 0, read);

			return output.toByteArray();
		}
		finally
		{
			input.close();
		}
	}
}
