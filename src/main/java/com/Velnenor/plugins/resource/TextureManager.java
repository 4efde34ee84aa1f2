/*
 * Caches textures by file path. The first request for a path reads the file's bytes, decodes them
 * with UtilRes when the static isDecode flag is set, builds a Pixmap from them and wraps it in a
 * TextureM. Later requests for the same path return the cached texture. delTextureByPath disposes
 * one texture and drops it from the cache, and reLoad reloads every cached texture from its own
 * texture data.
 */
package com.Velnenor.plugins.resource;

import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;

/**
 * 管理所有的纹理资源
 */
public class TextureManager {

    private final HashMap<String, Texture> _mResMap = new HashMap<String, Texture>();
    /**
     * Static, so it is shared by every instance and read only when a path is first loaded;
     * changing it leaves cached textures as they are.
     */
    public static boolean isDecode = false;

    public Texture getTextureFromAssets(String filePath) {
        Texture texture;
        if (!_mResMap.containsKey(filePath)) {
            FileHandle fh = UtilRes.getFileHandle(filePath);
            if (!fh.exists()) {
                throw new GdxRuntimeException(filePath + "-------------不存在");
            }
            byte[] by = UtilRes.loadByteFile(filePath);
            if (isDecode) {
                by = UtilRes.decode(by);
            }

            // This Pixmap constructor decodes an encoded image file, so the bytes must be a
            // complete image file.
            Pixmap mPixmap = new Pixmap(by, 0, by.length);

            texture = new TextureM(mPixmap);
            _mResMap.put(filePath, texture);
        } else {
            texture = _mResMap.get(filePath);
        }

        return texture;
    }

    void delTextureByPath(String filePath) {
        Texture texture = _mResMap.get(filePath);
        if (texture != null) {
            texture.dispose();
            _mResMap.remove(filePath);
        }
    }

    /**
     * ** 重新加载
     */
    void reLoad() {
        for (Texture texture : _mResMap.values()) {
            texture.load(texture.getTextureData());
        }
    }
}
