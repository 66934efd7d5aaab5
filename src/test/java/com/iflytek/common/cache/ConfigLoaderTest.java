package com.iflytek.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.cache.task.BaseTask;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private static final int KEYS = 1;
    private static final int ICONS = 2;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final class Key {
        String name;
        int width;
        Object icon;
    }

    /** Builds a Key from a section; its icon is looked up in the ICONS group. */
    static final class KeyParser extends AbstractParsedTask<Key> {
        private Key key;

        @Override
        public void begin() {
            key = new Key();
        }

        @Override
        protected boolean addEntry(String name, String value) {
            if ("name".equals(name)) {
                key.name = value;
            } else if ("width".equals(name)) {
                key.width = Integer.parseInt(value);
            } else if ("icon".equals(name)) {
                key.icon = config.getObject(ICONS, value);
            }
            return true;
        }

        @Override
        protected Key finish() {
            return key;
        }
    }

    static final class IconParser extends BaseTask<String> {
        private String path;

        @Override
        protected void begin() {
            path = null;
        }

        @Override
        protected boolean addEntry(String name, String value) {
            if ("path".equals(name)) {
                path = value;
            }
            return true;
        }

        @Override
        protected String finish() {
            return path;
        }
    }

    private static ConfigLoader newLoader() {
        return new ConfigLoader() {
            @Override
            protected boolean needsContext() {
                return false;
            }

            @Override
            protected void initialize() {
                registerTask(KEYS, new KeyParser());
                registerTask(ICONS, new IconParser());
            }
        };
    }

    private String write(String name, String text) throws Exception {
        File file = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    @Test
    public void sectionsOfAnIniFileBecomeObjects() throws Exception {
        String path = write("keys.ini", "\uFEFF# keys\n[KEY_A]\n name = Alpha \nwidth=42\nicon=ICON_1\n"
                + "[ICON_1]\npath=img/a.png?x=1\n");
        ConfigLoader loader = newLoader();
        loader.addPath(KEYS, path);
        loader.addPath(ICONS, path);

        Key key = (Key) loader.getObject(KEYS, "KEY_A");
        assertEquals("Alpha", key.name);
        assertEquals(42, key.width);
        assertEquals("img/a.png?x=1", key.icon);
        assertNull(loader.getObject(KEYS, "KEY_B"));
        // KEY_A has no path entry, so the icon parser maps it to null and leaves it out.
        assertEquals(1, loader.getAllValues(ICONS).size());
        assertEquals("ICON_1", loader.getAllValues(ICONS).get(0).first);
    }

    @Test
    public void theFirstPathHoldingTheSectionWins() throws Exception {
        String first = write("first.ini", "[KEY_A]\nname=First\n");
        String second = write("second.ini", "[KEY_A]\nname=Second\n[KEY_B]\nname=Only\n");
        ConfigLoader loader = newLoader();
        loader.addPath(KEYS, first);
        loader.addPath(KEYS, second);

        assertEquals("First", ((Key) loader.getObject(KEYS, "KEY_A")).name);
        assertEquals("Only", ((Key) loader.getObject(KEYS, "KEY_B")).name);
    }
}
