/*
 * Unpacks a zip archive into a destination directory and reports progress after each entry. The
 * constructor makes destDir end in a slash and creates the directory. extract first counts the
 * entries with ZipFile, then streams them with ZipInputStream. Each name is resolved against
 * destDir, then a directory is created or a file is written. The running count and the total go to
 * BootloaderSwVersion.emitDownloadProgress through the subscriber's emitter. extract returns true
 * on success, or false after logging any exception.
 */
package app.util;

import com.koushikdutta.async.future.f_2;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import io.reactivex.ObservableEmitter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extracts a {@code .zip} file into a destination directory, reporting progress per entry.
 */
public final class ZipExtractor {
	public static final Logger LOGGER = LoggerFactory.getLogger(ZipExtractor.class);

	public final String zipPath;
	public String destDir;

	public ZipExtractor(String zip, String destDir) {
		this.zipPath = zip;
		this.destDir = destDir;
		// The trailing slash lets destDir + name join paths by plain concatenation.
		if (!destDir.endsWith("/")) {
			this.destDir += '/';
		}
		createDirectory("");
	}

	public void createDirectory(String directory) {
		File f = new File(destDir + directory);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	private File resolveEntry(String name) throws IOException {
		// Canonical paths resolve ".." and links. An entry such as "../x" therefore lands outside
		// base, and the IOException it raises ends the whole extraction.
		File base = new File(destDir).getCanonicalFile();
		File target = new File(destDir + name).getCanonicalFile();
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IOException("Entry is outside of the target dir: " + name);
		}
		return target;
	}

	public boolean extract(f_2 subscriber) {
		final Logger logger = LOGGER;
		String zipfilename = zipPath;
		ZipInputStream zin = null;
		FileOutputStream fout = null;

		try {
			// The total comes from a separate ZipFile pass, so progress is reported as count of
			// maxCount, for example 3 of 10.
			ZipFile countFile = new ZipFile(zipfilename);
			int maxCount;
			try {
				maxCount = countFile.size();
			} finally {
				countFile.close();
			}
			FileInputStream fin = new FileInputStream(zipfilename);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			int count = 0;
			while ((ze = zin.getNextEntry()) != null) {
				logger.debug("Decompress:  " + ze.getName());
				// This check runs for directory entries too, so a directory that points outside
				// destDir also aborts extraction.
				File target = resolveEntry(ze.getName());
				if (ze.isDirectory()) {
					createDirectory(ze.getName());
				} else {
					target.getParentFile().mkdirs();
					fout = new FileOutputStream(target);
					// Copies one byte per read until -1 marks the end of the current entry.
					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}
					zin.closeEntry();
					fout.close();
				}
				count++;
				// Progress counts directory and file entries alike, so the count reaches maxCount
				// after the last entry.
				BootloaderSwVersion.emitDownloadProgress((ObservableEmitter) subscriber.b, count, maxCount);
			}
			zin.close();
			return true;
		} catch (Exception e) {
			logger.error("Decompress", e);
			return false;
		} finally {
			// On failure these close a half-written file and the stream. After success the
			// repeated close is harmless, and closeQuietly ignores any close error.
			closeQuietly(fout);
			closeQuietly(zin);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
