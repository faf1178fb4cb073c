package com.dd.id3t.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.Test;

public class MainTest extends MusicTagTestCase {

	@Test
	public void startsWithItsFourTabsAndSavesTheSettingsOnClose() throws Exception {
		String[] tabs = new String[4];
		inMain(() -> {
			assertTrue(Main.shell.isVisible());
			assertEquals("Music Tag", Main.shell.getText());
			for (Control control : Main.shell.getChildren()) {
				if (control instanceof TabFolder) {
					TabItem[] items = ((TabFolder) control).getItems();
					for (int i = 0; i < items.length; i++)
						tabs[i] = items[i].getText();
				}
			}
		});
		assertEquals("[Tag, Mass Tag, Mass Rename, Help]", java.util.Arrays.toString(tabs));
		assertTrue(new File(home, ".musictag" + File.separator + "app.properties").isFile());
	}
}
