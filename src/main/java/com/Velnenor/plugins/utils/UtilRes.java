package com.Velnenor.plugins.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.nio.charset.StandardCharsets;

/**
 * Asset files and the two shaders of the display objects.
 */
public class UtilRes {
	/** SpriteBatch shader that adds f_redOffset, f_greenOffset and f_blueOffset to the colour. */
	public static ShaderProgram shaderLight;
	/** Bitmap-text shader that draws an outline of outlineColor around the glyphs. */
	public static ShaderProgram shaderOutLine;

	/**
	 * The 255/254 scale on alpha follows libGDX's default SpriteBatch shader. Packed vertex
	 * colours keep alpha in 254 steps, and this lets full alpha reach 1.0.
	 */
	private static final String VERTEX = "attribute vec4 a_position;\n" //
			+ "attribute vec4 a_color;\n" //
			+ "attribute vec2 a_texCoord0;\n" //
			+ "uniform mat4 u_projTrans;\n" //
			+ "varying vec4 v_color;\n" //
			+ "varying vec2 v_texCoords;\n" //
			+ "void main() {\n" //
			+ "  v_color = a_color;\n" //
			+ "  v_color.a = v_color.a * (255.0/254.0);\n" //
			+ "  v_texCoords = a_texCoord0;\n" //
			+ "  gl_Position = u_projTrans * a_position;\n" //
			+ "}\n";

	private static final String FRAGMENT_HEAD = "#ifdef GL_ES\nprecision mediump float;\n#endif\n" //
			+ "varying vec4 v_color;\n" //
			+ "varying vec2 v_texCoords;\n" //
			+ "uniform sampler2D u_texture;\n";

	/**
	 * The offsets are multiplied by the texel alpha, so transparent pixels stay transparent and
	 * quad edges are not lit. Offsets of 0 give the plain batch colour.
	 */
	private static final String FRAGMENT_LIGHT = FRAGMENT_HEAD //
			+ "uniform float f_redOffset;\n" //
			+ "uniform float f_greenOffset;\n" //
			+ "uniform float f_blueOffset;\n" //
			+ "void main() {\n" //
			+ "  vec4 tex = texture2D(u_texture, v_texCoords);\n" //
			+ "  gl_FragColor = v_color * tex + vec4(f_redOffset, f_greenOffset, f_blueOffset, 0.0) * tex.a;\n" //
			+ "}\n";

	/**
	 * The outline alpha is the largest of the four neighbours one texel away, so the outline is
	 * one texel wide. textureSize must hold the texture's size in pixels. The glyph is then
	 * blended over the outline by its own alpha.
	 */
	private static final String FRAGMENT_OUTLINE = FRAGMENT_HEAD //
			+ "uniform vec4 outlineColor;\n" //
			+ "uniform vec2 textureSize;\n" //
			+ "void main() {\n" //
			+ "  vec2 step = 1.0 / textureSize;\n" //
			+ "  float a = texture2D(u_texture, v_texCoords + vec2(step.x, 0.0)).a;\n" //
			+ "  a = max(a, texture2D(u_texture, v_texCoords - vec2(step.x, 0.0)).a);\n" //
			+ "  a = max(a, texture2D(u_texture, v_texCoords + vec2(0.0, step.y)).a);\n" //
			+ "  a = max(a, texture2D(u_texture, v_texCoords - vec2(0.0, step.y)).a);\n" //
			+ "  vec4 tex = texture2D(u_texture, v_texCoords) * v_color;\n" //
			+ "  gl_FragColor = mix(vec4(outlineColor.rgb, outlineColor.a * a * v_color.a), tex, tex.a);\n" //
			+ "}\n";

	/** Builds the shaders; needs the GL context, so it runs from the game's create(). */
	public static void initShader() {
		shaderLight = newShader(FRAGMENT_LIGHT);
		shaderOutLine = newShader(FRAGMENT_OUTLINE);
	}

	private static ShaderProgram newShader(String fragment) {
		ShaderProgram sp = new ShaderProgram(VERTEX, fragment);
		// Fails at once with the compile log, before anything draws with the program.
		if (!sp.isCompiled())
			throw new GdxRuntimeException("shader: " + sp.getLog());
		return sp;
	}

	public static FileHandle getFileHandle(String path) {
		return Gdx.files.internal(path);
	}

	public static byte[] loadByteFile(String path) {
		return getFileHandle(path).readBytes();
	}

	/** The assets ship plain: the bytes come back as they are. */
	public static byte[] decode(byte[] by) {
		return by;
	}

	/** Reads a UTF-8 JSON file; throws when it is missing. */
	public static JsonValue loadJsonByteFile(String path) {
		// Decoded as UTF-8 explicitly, so the result does not depend on the platform charset.
		return new JsonReader().parse(new String(loadByteFile(path), StandardCharsets.UTF_8));
	}
}
