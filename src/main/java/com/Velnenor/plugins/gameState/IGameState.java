package com.Velnenor.plugins.gameState;

/**
 * A state of the game; the main class switches between them.
 */
public interface IGameState {
	void gameStateEnter();

	/** @param IT milliseconds since the last frame */
	void gameStateUpdate(int IT);

	void gameStateExit();

	/** The back key. */
	void gameStateEsc();
}
