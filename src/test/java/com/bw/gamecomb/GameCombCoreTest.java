/*
 * Checks GameCombCore's user center, its floating entry and its error messages under Robolectric.
 * All tests but the last use the shared instance from getInstance(). The dialog and the entry view
 * are found through Robolectric's latest dialog and the activity's content frame. Error reports
 * are read back as the Message objects in received, in the order they were sent.
 */
package com.bw.gamecomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalviTor.sanG.dcn.Host;
import com.TalviTor.sanG.dcn.MainActivity;
import com.bw.gamecomb.activity.BwR;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;

public class GameCombCoreTest extends Host {

	@Test
	public void userCenterNamesItsGameAndChannel() {
		MainActivity activity = launch();
		// No initCore is called here, yet the dialog names a game and a channel, so the shared
		// instance must already be set up. A fresh instance throws instead, as the last test
		// shows.
		GameCombCore.getInstance().openUserCenter(activity);
		TextView main = (TextView) ShadowDialog.getLatestDialog().findViewById(BwR.id.usermain);
		assertEquals("用户中心  游戏: YOUR_GAME_ID  渠道: 2", main.getText().toString());
	}

	@Test
	public void entryIsAddedHiddenShownAndOpensTheUserCenter() {
		MainActivity activity = launch();
		GameCombCore core = GameCombCore.getInstance();
		core.onCreate(activity);
		// onCreate must put the entry first in the content frame, as an ImageView.
		View entry = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(entry instanceof ImageView);
		core.onPause(activity);
		assertEquals(View.GONE, entry.getVisibility());
		core.onResume(activity);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void errorMessagesCarryTheirTextAsMsgAndError() {
		MainActivity activity = launch();
		GameCombCore core = GameCombCore.getInstance();
		core.initCore(activity, recorder, "g1", "2", 0, false);
		core.sendErrorMessage(5, "oops");
		core.sendErrorMessage(6, "");
		settle();
		Bundle data = received.get(0).getData();
		assertEquals("oops", data.getString("msg"));
		// Non-empty text is stored under both keys.
		assertEquals("oops", data.getString("error"));
		// Empty text sends a message with no data at all. peekData gives null, where getData would
		// create an empty Bundle.
		assertNull(received.get(1).peekData());
	}

	@Test
	public void userCenterBeforeInitCoreIsRefused() throws Exception {
		final MainActivity activity = launch();
		// The private constructor gives an instance that no initCore has touched, unlike the
		// shared one.
		Constructor<GameCombCore> constructor = GameCombCore.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		final GameCombCore fresh = constructor.newInstance();
		assertThrows(IllegalStateException.class, () -> fresh.openUserCenter(activity));
	}
}
