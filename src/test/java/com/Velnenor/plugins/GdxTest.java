/*
 * Sets up libGDX once per JVM for every test class: a headless app with no render loop, a GL20
 * proxy that answers every call, a 540x960 mock screen and a mock input that keeps its processor.
 * The static _mApp guard makes later @BeforeClass calls return at once, so subclasses share one
 * setup.
 */
package com.Velnenor.plugins;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Clipboard;

import org.junit.BeforeClass;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Starts libGDX headless once, with a GL that compiles every shader, a 540x960 screen, and an input
 * that keeps its processor so tests can touch the screen.
 */
public abstract class GdxTest {
	private static HeadlessApplication _mApp;

	@BeforeClass
	public static void startGdx() {
		if (_mApp != null)
			return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from rendering on its own, so tests step clips
		// and stages themselves.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = "target/test-prefs/";
		_mApp = new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			// An in-memory clipboard: what setContents stores, getContents returns.
			private final Clipboard _mClipboard = new Clipboard() {
				private String _mText;

				@Override
				public boolean hasContents() {
					return _mText != null;
				}

				@Override
				public String getContents() {
					return _mText;
				}

				@Override
				public void setContents(String content) {
					_mText = content;
				}
			};

			@Override
			public Clipboard getClipboard() {
				return _mClipboard;
			}
		};
		// Every GL call goes to this handler instead of a driver.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Shader and program queries write 1 for compile and link status and 0 for any
					// other parameter, so ShaderProgram sees each shader as compiled and linked.
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					}
					Class<?> t = method.getReturnType();
					if (t == int.class)
						return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
					if (t == boolean.class)
						return false;
					if (t == String.class)
						return "";
					return null;
				});
		// With pedantic off, uniforms that a shader lacks are not treated as errors.
		ShaderProgram.pedantic = false;
		// Screen and back buffer are both 540x960, matching the FitViewport size the tests use.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 540;
			}

			@Override
			public int getHeight() {
				return 960;
			}

			@Override
			public int getBackBufferWidth() {
				return 540;
			}

			@Override
			public int getBackBufferHeight() {
				return 960;
			}
		};
		// Keeps the processor, so what setInputProcessor stores is what getInputProcessor returns;
		// tap and the drag tests rely on this.
		Gdx.input = new MockInput() {
			private InputProcessor _mProcessor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				_mProcessor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return _mProcessor;
			}
		};
	}

	/** A tap at a point of the 540x960 screen, in screen coordinates (y down). */
	protected static void tap(float x, float y) {
		// A down then an up at the same point, with pointer 0 and button 0; a processor must have
		// been set first, as EventTest's setUp does.
		Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0);
	}
}
