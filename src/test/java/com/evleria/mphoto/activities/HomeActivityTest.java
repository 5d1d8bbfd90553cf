/*
 * Drives HomeActivity through the StartApp helpers against a local BackendServer holding three
 * songs, six plays by two users and one playlist each for u1 and u2, signed in as u1. Each test
 * launches from scratch. tearDown stops the server, clears the backend property and resets
 * LeakCanary's installed watcher, so one test's server and watcher never reach the next. The lists
 * checked here follow from DATA, and popularSounds checks backend state directly without going
 * through the screen.
 */
package com.evleria.mphoto.activities;

import static com.evleria.mphoto.StartApp.finishTasks;
import static com.evleria.mphoto.StartApp.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.MusicDNAApplication;
import com.evleria.mphoto.R;
import com.evleria.mphoto.StartApp;
import com.evleria.mphoto.home.HomeFragment;
import com.evleria.mphoto.music.PlayerItem;
import com.evleria.mphoto.playlist.OwnPlaylistFragment;
import com.evleria.mphoto.util.AppUtil;
import com.facebook.ads.Ad;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import example.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Per song, plays over both users: s3 three times by u2, s1 twice and s2 once by u1. Those
     * counts fix the top-list order the tests expect.
     */
    private static final String DATA = "{'songs': ["
            + "{'id': 's1', 'title': 'One', 'artist': 'Ann', 'url': 'http://stream/s1'},"
            + "{'id': 's2', 'title': 'Two', 'artist': 'Bob', 'url': 'http://stream/s2'},"
            + "{'id': 's3', 'title': 'Three', 'artist': 'Cid', 'url': 'http://stream/s3'}],"
            + "'plays': [{'user': 'u1', 'song': 's1', 'time': '2026-12-01T10:00'},"
            + "{'user': 'u1', 'song': 's2', 'time': '2026-12-01T11:00'},"
            + "{'user': 'u1', 'song': 's1', 'time': '2026-12-01T12:00'},"
            + "{'user': 'u2', 'song': 's3', 'time': '2026-12-01T09:00'},"
            + "{'user': 'u2', 'song': 's3', 'time': '2026-12-01T09:10'},"
            + "{'user': 'u2', 'song': 's3', 'time': '2026-12-01T09:20'}],"
            + "'playlists': [{'id': 'p1', 'owner': 'u1', 'name': 'Mine', 'description': 'My list', 'images': []},"
            + "{'id': 'p2', 'owner': 'u2', 'name': 'Theirs', 'description': 'Their list', 'images': []}]}";

    /**
     * Kept so tearDown can stop it even when an assertion fails partway through a test.
     */
    private BackendServer backend;

    /**
     * Every test signs in as u1, the owner of playlist p1 and of the plays of s1 and s2.
     */
    private HomeActivity start(String data) throws Exception {
        backend = StartApp.backend(data, "u1");
        return StartApp.launch();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("mphoto.backend");
        // Resetting LeakCanary's static installed watcher lets each test's application install its
        // own, instead of carrying one over.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    /**
     * viewId 0 taps the whole row, and any other id taps that view inside it. position counts
     * laid-out children, not adapter positions. The idle runs the click's main-thread work but not
     * background tasks; finishTasks covers those.
     */
    private static void tap(HomeActivity activity, int listId, int position, int viewId) {
        View item = ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the backend directly, so the assertions see the playlists it has stored rather than
     * what the screen last showed.
     */
    private String popularSounds() throws Exception {
        return AppUtil.post(AppUtil.BACKEND + "home",
                HomeActivity.paramsBuilder.build("Popular Sounds", "Popular Sounds", "u1", "1", "", ""))
                .getJSONArray("data").toString();
    }

    @Test
    public void startShowsTheSignedInUsersListsFromTheBackend() throws Exception {
        HomeActivity activity = start(DATA);
        // savedInstanceState is null on this first launch, so HomeFragment is added exactly once.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(asList("One - Ann", "Two - Bob"), shown(activity, R.id.resentMusicList_home));
        assertEquals(asList("Mine", "Theirs"), shown(activity, R.id.mostPlayeMusicList_home));
        // Ranked by plays: Three 3, One 2, Two 1.
        assertEquals(asList("Three - Cid", "One - Ann", "Two - Bob"), shown(activity, R.id.topPlayeMusicList_home));
        // Once data has arrived, all three loading indicators and the no-data marker are GONE.
        for (int id : new int[]{R.id.resent_avis, R.id.mostPlaye_avi, R.id.topPlaye_avi, R.id.mostPlaye_nodata}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void noPlaylistsShowsNoData() throws Exception {
        // With no playlists the popular list is empty, so its no-data marker shows while its
        // loader still hides.
        HomeActivity activity = start("{'songs': [], 'plays': [], 'playlists': []}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mostPlaye_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mostPlaye_avi).getVisibility());
    }

    @Test
    public void unreachableBackendStillHidesTheLoadingViews() throws Exception {
        backend = StartApp.backend(DATA, "u1");
        // Stopping the server before launch makes every request fail. The loaders must still hide,
        // because each task calls onSuccess on failure too, and the top list stays empty.
        backend.stop();
        HomeActivity activity = StartApp.launch();
        for (int id : new int[]{R.id.resent_avis, R.id.mostPlaye_avi, R.id.topPlaye_avi}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.topPlayeMusicList_home)).getChildCount());
    }

    @Test
    public void tappingARecentOrTopSongPlaysItFromItsList() throws Exception {
        for (String url : new String[]{"http://stream/s2", "http://stream/s3"}) {
            // ShadowMediaPlayer needs media info registered for a data source before it will
            // prepare it; 180_000 gives each stream a three-minute length and 0 no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        HomeActivity activity = start(DATA);
        // Row 1 of the recent list is Two, so s2 plays; STARTED shows that onPrepared ran during
        // tap's idle.
        tap(activity, R.id.resentMusicList_home, 1, 0);
        assertEquals(DataSource.toDataSource("http://stream/s2"), shadowOf(activity.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
        List<String> queue = new ArrayList<>();
        for (PlayerItem item : HomeActivity.playQueue.getItems()) {
            queue.add(item.getSong().getTitle());
        }
        // The queue holds the whole recent list and songPosition the tapped index, so the tap
        // records where the song came from as well as starting it.
        assertEquals(asList("One", "Two"), queue);
        assertEquals(1, HomeActivity.songPosition);
        assertTrue(HomeActivity.onlineSongSelected);

        MediaPlayer first = activity.player;
        tap(activity, R.id.topPlayeMusicList_home, 0, 0);
        // END shows that playSongs released the first player before creating the next one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource("http://stream/s3"), shadowOf(activity.player).getDataSource());
        // Row 0 of the top list is Three, the most played song.
        assertEquals("Three", HomeActivity.selectedSong.getTitle());
    }

    @Test
    public void signedOutTapOpensTheLoginScreenWhichSignsIn() throws Exception {
        HomeActivity activity = start(DATA);
        // Clearing the id after launch means the adapter's tap-time check sees nobody signed in.
        AppUtil.setUserId(activity, "");
        tap(activity, R.id.resentMusicList_home, 0, 0);
        // No player exists, so the tap stopped at onLoginRequired and never reached playSongs.
        assertNull(activity.player);
        // The login screen is built from the intent the home screen started, so it receives
        // exactly what the user would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_user_id)).setText("u7");
        login.findViewById(R.id.login_button).performClick();
        // The typed id lands in the same preferences the home screen reads.
        assertEquals("u7", AppUtil.getUserId(activity));
        assertTrue(login.isFinishing());
    }

    @Test
    public void tappingAPlaylistShowsItsScreenAndBackReturnsHome() throws Exception {
        HomeActivity activity = start(DATA);
        // Row 0 of the popular list is Mine, playlist p1.
        tap(activity, R.id.mostPlayeMusicList_home, 0, 0);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof OwnPlaylistFragment);
        assertEquals("Mine", ((TextView) shown.getView().findViewById(R.id.playlist_name)).getText().toString());
        assertEquals("My list", ((TextView) shown.getView().findViewById(R.id.playlist_description)).getText().toString());
        // Back pops the playlist fragment off the back stack, and finishTasks lets the returning
        // HomeFragment reload its lists before they are read.
        activity.onBackPressed();
        finishTasks();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(asList("Three - Cid", "One - Ann", "Two - Bob"), shown(activity, R.id.topPlayeMusicList_home));
    }

    @Test
    public void deleteRemovesOwnPlaylistOnlyAndCancelKeepsIt() throws Exception {
        HomeActivity activity = start(DATA);
        tap(activity, R.id.mostPlayeMusicList_home, 0, R.id.item_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and sends no delete, so Mine is still stored on the
        // backend.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        finishTasks();
        assertFalse(dialog.isShowing());
        assertTrue(popularSounds().contains("Mine"));

        // Row 1 is Theirs, owned by u2. Even after u1 confirms, it stays on the backend.
        tap(activity, R.id.mostPlayeMusicList_home, 1, R.id.item_delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishTasks();
        assertTrue(popularSounds().contains("Theirs"));

        tap(activity, R.id.mostPlayeMusicList_home, 0, R.id.item_delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishTasks();
        assertFalse(dialog.isShowing());
        // Confirming on Mine, u1's own playlist, removes it from the backend and from the list
        // shown, leaving only Theirs.
        assertFalse(popularSounds().contains("Mine"));
        assertEquals(asList("Theirs"), shown(activity, R.id.mostPlayeMusicList_home));
    }

    @Test
    public void backLeavesAtOnceWhileNoAdIsLoaded() throws Exception {
        HomeActivity activity = start(DATA);
        // Without first idling for the ad load, no ad is ready, so Back finishes the activity at
        // once.
        activity.findViewById(R.id.recents_back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsALoadedAdAndLeavesOnceItIsDismissed() throws Exception {
        HomeActivity activity = start(DATA);
        // Once the ad has loaded, Back does not finish right away; the activity finishes only
        // after the next idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ad.LOAD_MILLIS));
        activity.findViewById(R.id.recents_back_btn).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdShowsInItsSlotOnceLoaded() throws Exception {
        HomeActivity activity = start(DATA);
        // The native slot stays empty until the ad load completes, then holds the rendered ad,
        // whose first child reads Ad.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fb_native)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ad.LOAD_MILLIS));
        ViewGroup slot = activity.findViewById(R.id.fb_native);
        assertEquals("Ad", ((TextView) slot.getChildAt(0)).getText().toString());
    }

    @Test
    public void removedFragmentIsHandedToTheRefWatcher() throws Exception {
        HomeActivity activity = start(DATA);
        // retainedKeys is private, so it is read by reflection.
        Field keys = RefWatcher.class.getDeclaredField("retainedKeys");
        keys.setAccessible(true);
        Set<?> retained = (Set<?>) keys.get(MusicDNAApplication.getRefWatcher(activity));
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // commitNow removes the fragment synchronously, so the watcher's key count can be checked
        // right after it.
        assertEquals(2, retained.size());
    }
}
