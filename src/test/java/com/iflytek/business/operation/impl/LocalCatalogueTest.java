package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.common.lib.net.http.ResponseDataHandler;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class LocalCatalogueTest {
    private static final int SKIN_LIST = 30;

    @Test
    public void skinListAnswersTheCatalogueSkins() {
        String xml = LocalCatalogue.answer(SKIN_LIST, null, null, null, "1.0");
        assertTrue(xml, xml.contains("<status>000000</status>"));
        assertTrue(xml, xml.contains("<count>" + LocalCatalogue.SKINS.length + "</count>"));
        for (String[] skin : LocalCatalogue.SKINS) {
            assertTrue(xml, xml.contains("<name>" + LocalCatalogue.fields(skin).get("name") + "</name>"));
        }
        assertTrue(xml, xml.contains("<linkurl>" + LocalCatalogue.baseUrl() + "skins/ink.it</linkurl>"));
    }

    @Test
    public void unknownIdAnswersNothing() {
        String xml = LocalCatalogue.answer(SKIN_LIST, "424242", null, null, "1.0");
        assertTrue(xml, xml.contains("<count>0</count>"));
        assertFalse(xml, xml.contains("<res>"));
        assertTrue(LocalCatalogue.find(LocalCatalogue.SKINS, "424242", null, null, null).isEmpty());
        assertNull(LocalCatalogue.answer(54, "1001", null, null, "1.0"));
    }

    @Test
    public void idCategoryAndCursorChooseTheSkins() {
        List<Map<String, String>> one = LocalCatalogue.find(LocalCatalogue.SKINS, "1002", null, null, null);
        assertEquals(1, one.size());
        assertEquals("Sea", one.get(0).get("name"));
        assertEquals(1, LocalCatalogue.find(LocalCatalogue.SKINS, null, "categoryid", "2", null).size());
        assertEquals(1, LocalCatalogue.find(LocalCatalogue.SKINS, null, null, null, "1002").size());
        assertEquals(3, LocalCatalogue.cardContent().getCards(0).getItemsCount());
    }

    @Test
    public void skinFileDownloadsFromTheCatalogueServer() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final String[] error = new String[1];
            String url = LocalCatalogue.fields(LocalCatalogue.SKINS[0]).get("linkurl");
            HttpRequest request = new HttpRequest(url, () -> { }, e -> error[0] = String.valueOf(e));
            request.setResponseHandler(new ResponseDataHandler() {
                public int onStart(long length, String type, String u, String digest, String disposition, String redirect) {
                    return 0;
                }

                public int onData(byte[] buffer, int len) {
                    body.write(buffer, 0, len);
                    return 0;
                }
            });
            request.perform();
            assertNull(error[0]);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body.toByteArray()));
            ZipEntry entry = zip.getNextEntry();
            assertEquals("skin_ink/info.ini", entry.getName());
            String info = new String(zip.readAllBytes(), "UTF-8");
            assertTrue(info, info.contains("ID=" + LocalCatalogue.fields(LocalCatalogue.SKINS[0]).get("resid")));
        } finally {
            server.stop();
        }
    }
}
