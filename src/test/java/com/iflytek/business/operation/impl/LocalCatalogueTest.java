package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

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
        assertNull(LocalCatalogue.answer(47, "1001", null, null, "1.0"));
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
}
