/*
 * Tests FileDownloader with the mp3 address, writing into a temporary folder, after
 * ListeningSite.start() runs before each test. It covers a full three-part download, a download
 * stopped before it starts, and a missing file.
 */
package com.valnorix.download;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import site.ListeningSite;

public class FileDownloaderTest {
	static final String MP3 = "http://m.tingclass.net/mp3/1011.mp3";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ListeningSite.start();
	}

	@Test
	public void partsAddUpToTheWholeFileSavedUnderTheAddressName() throws Exception {
		// The constructor does not use the context, so null is enough.
		FileDownloader loader = new FileDownloader(null, MP3, folder.getRoot(), 3);
		List<Integer> sizes = new ArrayList<Integer>();
		assertEquals(loader.getFileSize(), loader.download(sizes::add));
		File saved = new File(folder.getRoot(), "m.tingclass.netmp31011.mp3");
		assertEquals(loader.getFileSize(), saved.length());
		// Totals are reported under a lock, so they rise strictly and the last one equals the
		// size.
		assertEquals(loader.getFileSize(), (int) sizes.get(sizes.size() - 1));
		for (int i = 1; i < sizes.size(); i++) {
			assertTrue(sizes.get(i) > sizes.get(i - 1));
		}
	}

	@Test
	public void stoppedDownloadIsNotSaved() throws Exception {
		FileDownloader loader = new FileDownloader(null, MP3, folder.getRoot(), 2);
		// Stopped in advance: each part ends before its first read, so 0 bytes are counted and
		// nothing is renamed.
		loader.exit();
		assertEquals(0, loader.download(size -> fail("nothing is read after exit")));
		assertFalse(new File(folder.getRoot(), "m.tingclass.netmp31011.mp3").exists());
	}

	@Test(expected = IOException.class)
	public void missingFileFails() throws Exception {
		new FileDownloader(null, "http://m.tingclass.net/mp3/9.mp3", folder.getRoot(), 3);
	}
}
