package app.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities for streaming related tasks.
 */
public class Streams
{
	/**
	 * Read size for copy only; copyWithProgress uses its own 10240-byte buffer.
	 */
	public static int BUFFER_SIZE = 4096;

	/**
	 * Catching Exception also absorbs the NullPointerException, so a null stream is a no-op.
	 */
	public static void closeQuietly(InputStream in)
	{
		try
		{
			in.close();
		}
		catch (Exception e) {}
	}

	public static void closeQuietly(OutputStream out)
	{
		try
		{
			out.close();
		}
		catch (Exception e) {}
	}

	/**
	 * Copy all bytes from an input stream to an output stream. Both the
	 * streams will be closed after reading and writing regardless of whether
	 * an exception has been thrown.
	 *
	 * @param in the input stream to be copied.
	 * @param out the output stream to be written to. If it is null, the function
	 *     still reads the entire input stream, but nothing is written.
	 * @throws IOException For IO errors.
	 * @throws InterruptedException If the thread has been interrupted.
	 */
	public static void copy(InputStream in, OutputStream out)
		throws IOException, InterruptedException
	{
		// With no input there is nothing to copy, but out is still closed, as promised.
		if (in == null)
		{
			Streams.closeQuietly(out);
			return;
		}
		try
		{
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				// Checked after each read, so the chunk just read is dropped and never written.
				if (Thread.currentThread().isInterrupted())
				{
					throw new InterruptedException("Streaming is interrupted.");
				}
				if (out != null)
				{
					out.write(buffer, 0, bytesRead);
					// Flushing every chunk puts written data out before the next blocking read.
					out.flush();
				}
			}
		}
		finally
		{
			Streams.closeQuietly(in);
			Streams.closeQuietly(out);
		}
	}

	public static void copyToFile(InputStream in, File file, boolean append)
		throws FileNotFoundException
	{
		// The file is opened before copying, so a missing directory fails here with
		// FileNotFoundException.
		copyWithProgress(in, new FileOutputStream(file, append), 0, null);
	}
	
	/**
	 * The loop ends when read returns 0 or -1. pc gets the running total against size, and size is
	 * 0 when the caller does not know it.
	 */
	public static void copyWithProgress(InputStream in, OutputStream out, int size,
		ProgressCallback pc)
	{
		try
		{
			try
			{
				int totalRead = 0;
				byte[] buffer = new byte[10240];
				int k;
				while ((k = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, k);
					totalRead += k;
					if (pc != null)
					{
						pc.onProgress(totalRead, size);
					}
				}
			}
			finally
			{
				out.close();
				in.close();
			}
		}
		catch (Throwable t)
		{
			// Checked IO exceptions escape unchecked, so callers declare nothing.
			throw Streams.<RuntimeException>sneakyThrow(t);
		}
	}
	
	public static void writeBytes(byte[] data, int offset, int length,
		OutputStream out, ProgressCallback pc)
	{
		ByteArrayInputStream in = new ByteArrayInputStream(data, offset, length);
		copyWithProgress(in, out, length, pc);
	}

	public static byte[] readFile(File file) throws FileNotFoundException
	{
		// The length only sizes the initial buffer; the buffer grows if the file is longer.
		int size = (int) file.length();
		return readBytes(new FileInputStream(file), size, null);
	}

	public static byte[] readBytes(InputStream in, int size, ProgressCallback pc)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		copyWithProgress(in, out, size, pc);
		return out.toByteArray();
	}

	public static String readString(InputStream in) throws IOException,
		InterruptedException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		// Bytes are decoded with the platform default charset.
		return out.toString();
	}

	/**
	 * Read an InputStream as a string without declaring the IO exceptions.
	 * The stream is closed after the reading task is finished.
	 *
	 * @param in The stream to be read.
	 * @return The bytes read are returned as a string.
	 */
	public static String readStringQuietly(InputStream in)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyWithProgress(in, out, 0, null);
		return out.toString();
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T) t;
	}
}
