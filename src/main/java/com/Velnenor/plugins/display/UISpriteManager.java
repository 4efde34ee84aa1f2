/*
 * Loads and caches window layout descriptions from ".ui" JSON files under "wnd/". `handleFzFile`
 * sizes an array from `uiConfig.numchild`, then turns each entry of "list" into a text, image or
 * movie-clip child record, depending on its "type", and stores it in an array slot. Arrays are
 * cached by name in a HashMap. `getUISpriteData` loads a name only on its first request and
 * returns the same array afterwards. `getUISprite` builds a new, unattached UISprite from that
 * data.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

// UISprite管理类
public class UISpriteManager
{
    /**
     * An image entry. `index` is its slot in the layout array, and `image` is a path relative to
     * UISpriteImageBasePath.
     */
    static class UISprite_Img
    {
        public final String name;
        public final int index, x, y;
        public final String image;

        public UISprite_Img(JsonValue obj)
        {
            index = obj.getInt("index");
            x = obj.getInt("x");
            y = obj.getInt("y");
            name = obj.getString("name", "");
            image = obj.getString("image");
        }
    }

    static class UISprite_Tf
    {
        public final String name, text;
        public final int index, width, height, fontSize, x, y, align;
        public final Color color;

        UISprite_Tf(JsonValue obj)
        {
            index = obj.getInt("index");
            width = obj.getInt("w");
            height = obj.getInt("h");
            text = obj.getString("text");
            name = obj.getString("name", "");
            fontSize = obj.getInt("fontsize");
            x = obj.getInt("x");
            y = obj.getInt("y");

            // The key is read as written. Any value other than "center" or "right" falls back to
            // left alignment.
            String alignName = obj.getString("aligh");

            if (alignName.equals("center"))
                align = Align.center;
            else if (alignName.equals("right"))
                align = Align.right;
            else
                align = Align.left;

            color = new Color(obj.getFloat("r"), obj.getFloat("g"), obj.getFloat("b"), obj.getFloat("a"));
        }
    }

    //_________________________________________________________________________________________________________________________
    private static UISpriteManager _mInstance = null;
    public static UISpriteManager getInstance()
    {
        // The single instance is created lazily on the first call.
        if (_mInstance == null)
            _mInstance = new UISpriteManager();
        return _mInstance;
    }

    private final String UISpriteXmlPath = "wnd/";
    /**
     * Prefixed to image and movie-clip file names when UISprite builds its children.
     */
    public static String UISpriteImageBasePath = "wnd/";
    private final HashMap<String, Object[]> _mConfigMap;
    private UISpriteManager() {_mConfigMap = new HashMap<>();}
    //_________________________________________________________________________________________________________________________
    public UISprite getUISprite(String xmlName)
    {
        Object[] data = getUISpriteData(xmlName);
        // Uses the no-argument constructor, so the returned window has no layer until
        // `show(Group)` is called.
        UISprite obj = new UISprite();
        obj.init(data);
        return obj;
    }

    public Object[] getUISpriteData(String xmlName)
    {
        Object[] data = _mConfigMap.get(xmlName);
        // On a cache miss the file is parsed once. Later calls return the same cached array, which
        // every window built from that name shares.
        if (data == null)
        {
            handleFzFile(xmlName);
            data = _mConfigMap.get(xmlName);
        }

        return data;
    }
    //_________________________________________________________________________________________________________________________
    private void handleFzFile(String xmlName)
    {
        JsonValue root = UtilRes.loadJsonByteFile(UISpriteXmlPath + xmlName + ".ui");

        JsonValue config = root.get("uiConfig");
        int numChild = config.getInt("numchild");
        // Each entry's slot must be below `numchild`. Slots no entry fills stay null and are
        // skipped by `UISprite.init`.
        Object[] arr = new Object[numChild];

        JsonValue objList = root.get("list");

        int size = objList.size;
        for (int i = 0; i < size; i++)
        {
            JsonValue obj = objList.get(i);
            if (obj.getString("type").equals("tf"))
            {
                UISpriteManager.UISprite_Tf tf = new UISpriteManager.UISprite_Tf(obj);
                // Text and image records go to the slot given by their own "index" field, so draw
                // order follows that field rather than list order. A later entry with the same
                // index replaces the earlier one.
                arr[tf.index] = tf;
            }
            else if (obj.getString("type").equals("img"))
            {
                UISpriteManager.UISprite_Img img = new UISpriteManager.UISprite_Img(obj);
                arr[img.index] = img;
            }
            else if (obj.getString("type").equals("img_mc"))
            {
                MovieClipChildData mc_data = new MovieClipChildData(
                        obj.getString("objname"), obj.getString("blendname"),
                        obj.getFloat("rotate"), obj.getFloat("scanX"), obj.getFloat("scanY"),
                        obj.getFloat("x"), obj.getFloat("y"), obj.getFloat("alpha"),
                        obj.getFloat("R"), obj.getFloat("G"), obj.getFloat("B"),
                        obj.getFloat("ROffset"), obj.getFloat("GOffset"), obj.getFloat("BOffset"),
                        obj.getString("path"), obj.getFloat("ox"), obj.getFloat("oy"),
                        obj.getString("ps"), obj.getString("pn")
                );

                // Movie-clip records are placed by their position in the list, not by an "index"
                // field.
                arr[i] = mc_data;
            }
        }

        _mConfigMap.put(xmlName, arr);
    }
}
