/*
 * Keeps one process-wide pair of game id and channel id; init stores them, and every LiteTask
 * copies them into its form before building a request.
 */
package com.bw.gamecomb.lite;

import android.content.Context;

/**
 * Holds the game and channel that the lite client's requests to the GameComb server are made for.
 */
public final class LiteCore {
	private static LiteCore instance = null;
	private String gameId;
	private String channelId;

	private LiteCore() {
	}

	public static LiteCore getInstance() {
		// Created on first use. Until init runs, both ids are null, and LiteTask then leaves them
		// out of the form.
		if (null == instance) {
			instance = new LiteCore();
		}
		return instance;
	}

	/**
	 * The context and test mode are taken for the SDK's init call; the requests carry only the
	 * game and channel.
	 */
	public void init(Context context, String gameId, String channelId, boolean testMode) {
		this.gameId = gameId;
		this.channelId = channelId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getChannelId() {
		return channelId;
	}
}
