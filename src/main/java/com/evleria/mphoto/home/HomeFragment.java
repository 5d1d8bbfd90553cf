/*
 * Builds the home screen, which shows three server-loaded lists: popular playlists, recently
 * played songs and top songs. In onViewCreated the fragment resets the shared static lists and
 * starts one async task per list. Each task's onStart shows its loading view and clears its list,
 * and its onSuccess hides the loading view, stores the result and builds the RecyclerView adapter.
 * Tapping a song rebuilds HomeActivity's static play queue before calling playSongs, and tapping a
 * playlist copies its details into AppUtil before switching fragments. onAttach must run before
 * the rest because it supplies the context and host activity, and onCreateView creates the ads
 * that the back button and onDestroyView later use.
 */
package com.evleria.mphoto.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evleria.mphoto.MusicDNAApplication;
import com.evleria.mphoto.R;
import com.evleria.mphoto.activities.HomeActivity;
import com.evleria.mphoto.adapters.home.PlaylistAdapter;
import com.evleria.mphoto.adapters.home.RecentSongsAdapter;
import com.evleria.mphoto.adapters.home.TopSongsAdapter;
import com.evleria.mphoto.tasks.DeletePlaylistTask;
import com.evleria.mphoto.tasks.HomeSongsTask;
import com.evleria.mphoto.tasks.PopularSoundsTask;
import com.evleria.mphoto.models.Playlist;
import com.evleria.mphoto.models.RecentSong;
import com.evleria.mphoto.music.PlayerItem;
import com.evleria.mphoto.music.Song;
import com.evleria.mphoto.util.AppUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment{
    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException; it is used for playback, screen switches and as the dialog's context.
     */
    private HomeActivity homeActivity;

    private Context context;
    private RecyclerView popularList,recentList,topList;
    RecentSongsAdapter recentAdapter;
    private TopSongsAdapter topAdapter;
    /**
     * Each loading view is made visible in its task's onStart and set to GONE in onSuccess,
     * independently of the other two sections.
     */
    private RelativeLayout recentLoading,popularLoading,topLoading;
    private RelativeLayout popularNoData;
    /**
     * Static, so these lists are shared by every instance of this fragment; onViewCreated replaces
     * them with fresh empty lists, and each task's onSuccess replaces them again with its result.
     */
    static ArrayList<RecentSong> recentSongs,topSongs;
    ImageView backButton;

    /**
     * Created in onCreateView through loadInterstitialAd; the back button and onDestroyView both
     * dereference these, so they must exist before the view is used.
     */
    InterstitialAd interstitialAd;
    NativeAd nativeAd;


    /**
     * Holds the popular playlists; the delete flow removes entries from it in place so the adapter
     * built on it sees the change.
     */
    static ArrayList<Playlist> popularSounds;

    PlaylistAdapter playlistAdapter;
    /**
     * Holds whichever dialog was built last; showDeleteDialog makes a new one on every call.
     */
    AlertDialog deleteDialog;

    public HomeFragment() {
        Log.d("", "sd");
    }

    /**
     * Builds but does not show the confirmation dialog; the caller calls show(). The positive
     * button sends the delete request with the current user id and this playlist's id.
     */
    private AlertDialog showDeleteDialog(final Playlist playlist){
        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to Delete This Playlist");
        builder.setIcon(R.drawable.delete);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DeletePlaylistTask(
                        HomeActivity.paramsBuilder.build("Delete Playlist",  AppUtil.getUserId(HomeFragment.this.context), playlist.getId(),
                                "", "", ""), "https://www.backend.example/API/deletePlayList",
                        new DeletePlaylistTask.DeletePlaylistCallback() {
                            @Override
                            public void onSuccess(String message) {
                                // The dialog is dismissed from this callback only when the delete
                                // succeeds, and the deleted playlist leaves the shown list.
                                dialog.dismiss();
                                popularSounds.remove(playlist);
                                playlistAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onStart() {
                                // The delete task's start callback only writes a debug log.
                                Log.d("","sds");
                            }
                        }).execute();
            }
        });
        // Cancelling only closes the dialog; no request is sent and the list is unchanged.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        deleteDialog = builder.create();
        return deleteDialog;
    }

    /**
     * Runs after each recent-songs result and builds a new adapter every time the list is
     * non-empty; an empty result leaves the RecyclerView as it was, with no no-data view for this
     * section.
     */
    private void showRecentSongs() {
        if (!recentSongs.isEmpty()) {
            recentAdapter = new RecentSongsAdapter(context, recentSongs, new RecentSongsAdapter.OnSongClickListener() {
                @Override
                public void onSongClick(Song song, int position, List<Song> list) {

                    // The adapter's list becomes the shared song list and the queue is rebuilt
                    // with one PlayerItem per song, in the same order, so queue index equals list
                    // position; e.g. tapping the third of five songs gives a queue of five and
                    // songPosition 2.
                    HomeActivity.songList = list;
                    final Song tappedSong = HomeActivity.songList.get(position);
                    HomeActivity.playQueue.getItems().clear();
                    for (int i = 0; i < HomeActivity.songList.size(); i++) {
                        HomeActivity.playQueue.getItems().add(new PlayerItem(false, null, HomeActivity.songList.get(i)));
                    }
                    HomeActivity.songPosition = position;
                    HomeActivity.selectedSong = tappedSong;
                    // Exactly one source flag is set to true here, marking the selection as an
                    // online song rather than a local, playlist or queue one.
                    HomeActivity.onlineSongSelected = true;
                    HomeActivity.localSongSelected = false;
                    HomeActivity.playlistSongSelected = false;
                    HomeActivity.queueSongSelected = false;
                    // playSongs is called last, after all shared playback state has been set.
                    HomeFragment.this.homeActivity.playSongs(position, HomeActivity.songList);
                }

                @Override
                public void onLoginRequired() {
                    HomeFragment.this.homeActivity.openScreen("login");
                }
            });
            // The fade-in wrapper animates items only on their first bind (not when scrolled back
            // into view), over 500 ms with an overshoot tension of 0.9.
            AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(recentAdapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            recentList.setAdapter(animationAdapter);
        }
    }

    /**
     * A non-empty result gets a new adapter; an empty one shows the no-data view in this section
     * instead.
     */
    private void showPopularSounds() {
        if (!popularSounds.isEmpty()) {
            playlistAdapter = new PlaylistAdapter(context, popularSounds, new PlaylistAdapter.OnPlaylistClickListener() {
                @Override
                public void onPlaylistClick(Playlist playlist) {
                    // The tapped playlist's id, name, first image and description are written to
                    // static AppUtil fields before the fragment switch, so they hold this playlist
                    // when "own_play_list" is shown.
                    AppUtil.playlistId = playlist.getId();
                    AppUtil.playlistName = playlist.getName();
                    try {
                        // An empty or missing image list throws here. The exception is caught,
                        // and playlistImage is cleared so no earlier playlist's image stays.
                        AppUtil.playlistImage = playlist.getImages().get(0);
                    } catch (Exception e) {
                        AppUtil.playlistImage = null;
                        e.printStackTrace();
                    }
                    AppUtil.playlistDescription = playlist.getDescription();
                    HomeFragment.this.homeActivity.showFragment("own_play_list");
                }

                @Override
                public void onPlaylistDelete(Playlist playlist) {
                    // Each delete tap builds a fresh dialog bound to the tapped playlist.
                    showDeleteDialog(playlist).show();
                }
            });
            AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(playlistAdapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            popularList.setAdapter(animationAdapter);

        } else {
            popularNoData.setVisibility(View.VISIBLE);
        }
    }

    private void showTopSongs() {
        if (!topSongs.isEmpty()) {
            // The adapter and its list are built only on the first non-empty result for this view
            // (onDestroyView drops it). Later results only call notifyDataSetChanged on the existing
            // adapter, which holds the list it was created with.
            if (topAdapter == null) {
                topAdapter = new TopSongsAdapter(context, 0, topSongs, new TopSongsAdapter.OnTopSongClickListener() {
                    @Override
                    public void onSongClick(Song song, int position, List<Song> list) {

                        HomeActivity.songList = list;
                        final Song tappedSong = HomeActivity.songList.get(position);
                        HomeActivity.playQueue.getItems().clear();
                        for (int i = 0; i < HomeActivity.songList.size(); i++) {
                            HomeActivity.playQueue.getItems().add(new PlayerItem(false, null, HomeActivity.songList.get(i)));
                        }
                        HomeActivity.songPosition = position;
                        HomeActivity.selectedSong = tappedSong;
                        HomeActivity.onlineSongSelected = true;
                        HomeActivity.localSongSelected = false;
                        HomeActivity.playlistSongSelected = false;
                        HomeActivity.queueSongSelected = false;
                        // Passes list directly, which is the same reference just stored in
                        // HomeActivity.songList.
                        HomeFragment.this.homeActivity.playSongs(position, list);
                    }
                });
                AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(topAdapter);
                animationAdapter.setFirstOnly(true);
                animationAdapter.setDuration(500);
                animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
                topList.setAdapter(animationAdapter);
            } else {
                topAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Creates the interstitial with the placement id from R.string.fb_full and starts an
     * asynchronous load; it needs an attached activity because it calls getActivity and getString.
     * Loading is not awaited here: the back button checks isAdLoaded at tap time.
     */
    public void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        this.interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_full));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Leave the screen once the ad is closed
                HomeFragment.this.getActivity().onBackPressed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Set the Listeners
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, wires the back button, prepares the three RecyclerViews and then starts
     * three tasks together; their results can arrive in any order because each callback touches
     * only its own section.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        popularList = view.findViewById(R.id.mostPlayeMusicList_home);
        recentLoading = view.findViewById(R.id.resent_avis);
        popularLoading = view.findViewById(R.id.mostPlaye_avi);
        recentList = view.findViewById(R.id.resentMusicList_home);
        topLoading = view.findViewById(R.id.topPlaye_avi);
        popularNoData = view.findViewById(R.id.mostPlaye_nodata);
        topList = view.findViewById(R.id.topPlayeMusicList_home);

        backButton = view.findViewById(R.id.recents_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show the interstitial before leaving if one is ready
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    HomeFragment.this.getActivity().onBackPressed();
                }

            }
        });

        // The static lists are recreated before the tasks start so each onStart has a non-null
        // list to clear.
        topSongs = new ArrayList<>();
        topList.setHasFixedSize(true);
        // Top songs and popular playlists scroll horizontally and recent songs vertically;
        // setHasFixedSize tells each RecyclerView that its own size does not change with adapter
        // content.
        topList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        popularSounds = new ArrayList<>();
        recentSongs = new ArrayList<>();
        popularList.setHasFixedSize(true);
        popularList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recentList.setHasFixedSize(true);
        recentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        new PopularSoundsTask(HomeActivity.paramsBuilder.build("Popular Sounds",
                "Popular Sounds", AppUtil.getUserId(context), "1",
                "", ""),
                new PopularSoundsTask.PopularSoundsCallback() {
                    @Override
                    public void onSuccess(String error, ArrayList<Playlist> popularSounds) {
                        if (popularLoading.getVisibility() != View.GONE) {
                            popularLoading.setVisibility(View.GONE);
                        }
                        // The callback parameter shadows the static field, so the class name is
                        // needed to assign to the field rather than to the parameter.
                        HomeFragment.popularSounds = popularSounds;
                        showPopularSounds();
                    }

                    @Override
                    public void onStart() {
                        if (popularLoading.getVisibility() != View.VISIBLE) {
                            popularLoading.setVisibility(View.VISIBLE);
                        }
                        // No parameter is named popularSounds in onStart, so this clears the
                        // static field.
                        popularSounds.clear();
                    }

                }).execute();
        // Recent and top songs call the same endpoint with the same task class and differ only in
        // the first two parameters.
        new HomeSongsTask(HomeActivity.paramsBuilder.build("Recently Played",
                "Recently Played",
                AppUtil.getUserId(context), "1", "", ""),
                "https://www.backend.example/API/home",
                new HomeSongsTask.HomeSongsCallback() {
                    @Override
                    public void onSuccess(String error, ArrayList<RecentSong> songs) {
                        if (recentLoading.getVisibility() != View.GONE) {
                            recentLoading.setVisibility(View.GONE);
                        }
                        // Replaces the static list with the task's list, then builds a new adapter
                        // on it.
                        HomeFragment.recentSongs = songs;
                        showRecentSongs();
                    }

                    @Override
                    public void onStart() {
                        if (recentLoading.getVisibility() != View.VISIBLE) {
                            recentLoading.setVisibility(View.VISIBLE);
                        }
                        recentSongs.clear();
                    }
                }).execute();
        new HomeSongsTask(HomeActivity.paramsBuilder.build("Top Sounds",
                "Top Sounds",
                AppUtil.getUserId(context), "1", "", ""),
                "https://www.backend.example/API/home",
                new HomeSongsTask.HomeSongsCallback() {
                    @Override
                    public void onSuccess(String error, ArrayList<RecentSong> songs) {
                        if (topLoading.getVisibility() != View.GONE) {
                            topLoading.setVisibility(View.GONE);
                        }
                        // Replaces the static list; if topAdapter already exists, showTopSongs
                        // only notifies it.
                        HomeFragment.topSongs = songs;
                        showTopSongs();
                    }

                    @Override
                    public void onStart() {
                        if (topLoading.getVisibility() != View.VISIBLE) {
                            topLoading.setVisibility(View.VISIBLE);
                        }
                        topSongs.clear();
                    }
                }).execute();
    }

    /**
     * Runs before onCreateView and onViewCreated, which both rely on context and homeActivity set
     * here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.homeActivity = (HomeActivity) context;
    }

    /**
     * Inflates the layout, starts loading the interstitial and loads a native ad into the
     * fb_native container through AdManager; setMenuVisibility(false) hides this fragment's
     * options menu items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        loadInterstitialAd();
        NativeAdLayout nativeAdLayout = view.findViewById(R.id.fb_native);
        nativeAd = com.evleria.mphoto.AdManager.loadNativeAd(getActivity(),nativeAdLayout);
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment to the application's reference watcher, as onDestroyView also does.
        MusicDNAApplication.getRefWatcher(getContext()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ads and the top-songs adapter belong to this view; the next view makes its own.
        interstitialAd.destroy();
        // Both ads were created in onCreateView, so each view lifetime creates and destroys one
        // pair.
        nativeAd.destroy();
        topAdapter = null;
        MusicDNAApplication.getRefWatcher(getContext()).watch(this);
    }
}
