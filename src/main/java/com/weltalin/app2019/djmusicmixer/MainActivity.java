/*
 * Runs a two-deck mixer screen. Two deck MediaPlayers play tracks dragged from a playlist ListView
 * onto the left or right deck area, twelve pad players and two scratch players play short clips
 * from the music assets folder, and a MediaRecorder records from the default audio source into a
 * folder on external storage. onCreate creates every player, attaches a waveform Visualizer and an
 * Equalizer to each deck's audio session, and wires the listeners; onResume refills the playlist
 * from PlaylistStore, or from asset names under sample/ when the store returns no tracks. Deck
 * state lives in the leftPlaying and rightPlaying flags, which gate playLeftTrack and
 * playRightTrack and decide what play/pause does, while progress tasks posted on the seek bars
 * re-post themselves each second as long as a deck plays. releaseAllPlayers clears the progress
 * flags before it releases, and onDestroy also releases the visualizers, the equalizers and a
 * running recording.
 */
package com.weltalin.app2019.djmusicmixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Path of the latest recording, rebuilt on each successful start tap from the app-name folder
     * and a fourteen-digit timestamp.
     */
    private static String outputFilePath;
    /**
     * Created by loadAd; showAd and destroyAd test it for null, so calling either one before
     * loadAd does nothing.
     */
    private InterstitialAd interstitialAd;
    ImageView rightDiscView;
    ImageView addButton;
    ImageView newMenuButton;
    ImageView leftPadButton1;
    ImageView leftPadButton2;
    ImageView leftPadButton3;
    ImageView leftPadButton4;
    ImageView leftPadButton5;
    ImageView leftPadButton6;
    ImageView rightPadButton1;
    ImageView rightPadButton2;
    ImageView rightPadButton3;
    ImageView rightPadButton4;
    ImageView rightPadButton5;
    ImageView rightPadButton6;
    /**
     * A fresh recorder is built on each start tap that reaches the microphone branch, and the stop
     * button or onDestroy releases it; it is in use only while recording is true.
     */
    MediaRecorder recorder;
    /**
     * Pad players: each tap on a pad resets its player and reloads its own clip from the music
     * assets, so a clip restarts from the beginning instead of overlapping itself, while different
     * pads play independently.
     */
    MediaPlayer leftPad1Player;
    MediaPlayer leftPad2Player;
    MediaPlayer leftPad3Player;
    MediaPlayer leftPad4Player;
    MediaPlayer leftPad5Player;
    MediaPlayer leftPad6Player;
    MediaPlayer rightPad1Player;
    MediaPlayer rightPad2Player;
    MediaPlayer rightPad3Player;
    MediaPlayer rightPad4Player;
    MediaPlayer rightPad5Player;
    MediaPlayer rightPad6Player;
    ImageView leftDiscView;
    VerticalSeekBar leftVolumeSeek;
    VerticalSeekBar rightVolumeSeek;
    SeekBar mixVolumeSeek;
    /**
     * Play a fixed scratch clip when the matching disc view is tapped, using the same
     * reset-then-load cycle as the pads.
     */
    MediaPlayer scratchLeftPlayer;
    MediaPlayer scratchRightPlayer;
    /**
     * Equalizer band sliders; onCreate sets their range from each equalizer's level range, so
     * progress 0 means the lowest level that equalizer supports.
     */
    SeekBar leftEqLowSeek, leftEqMediumSeek, leftEqHighSeek, rightEqLowSeek, rightEqMediumSeek, rightEqHighSeek;
    PlaylistAdapter playlistAdapter;
    ListView playlistView;
    /**
     * Attached to the deck players' audio sessions in onCreate, so they shape the two decks and
     * not the pads or scratches, which play on their own players.
     */
    private Equalizer leftEqualizer;
    private Equalizer rightEqualizer;
    private LinearLayout leftVisualizerLayout;
    private LinearLayout rightVisualizerLayout;
    /**
     * Band indices passed to setBandLevel: the low, medium and high sliders drive bands 0, 1 and 2
     * of their side's equalizer.
     */
    final short lowBand = 0;
    final short mediumBand = 1;
    final short highBand = 2;
    final short reservedShort4 = 0;
    /**
     * Capture waveform bytes from the deck sessions and hand them to the WaveformView of the same
     * side; both are released in onDestroy.
     */
    private Visualizer leftVisualizer;
    private Visualizer rightVisualizer;
    private WaveformView leftWaveform;
    private WaveformView rightWaveform;
    /**
     * Deck progress bars in milliseconds: the prepared callbacks set their max to the track
     * duration and the progress tasks write getCurrentPosition into them.
     */
    SeekBar leftProgressSeek;
    SeekBar rightProgressSeek;
    /**
     * Last file dropped on each deck; when the store has no tracks, play/pause reloads the deck
     * from this file's name.
     */
    File leftFile;
    File rightFile;
    ImageView leftPlayPauseButton;
    ImageView rightPlayPauseButton;
    /**
     * One animation instance is started on both disc views; it spins until a view's animation is
     * cleared on pause or completion.
     */
    private RotateAnimation discRotation;
    /**
     * Position in milliseconds last read by updateLeftProgress.
     */
    private int leftPosition = 0;
    private int rightPosition = 0;
    /**
     * Mix slider value that the crossfade listener treats as the centre point.
     */
    public int crossfadeCenter = 50;
    /**
     * Built with this activity at construction; every playlist read and write in this class goes
     * through it.
     */
    PlaylistStore playlistStore = new PlaylistStore(this);
    TextView leftTrackName;
    TextView rightTrackName;
    /**
     * Track length in milliseconds, set only by the prepared callback; while it is still zero the
     * percentage in updateLeftProgress divides by zero and ends in its empty catch.
     */
    private int leftDuration = 0;
    private int rightDuration = 0;
    MediaPlayer leftPlayer;
    MediaPlayer rightPlayer;
    /**
     * True from a successful playLeftTrack or resume until a pause, the end of the track or a
     * confirmed replacement; playLeftTrack does nothing while it is set, and the drop listener
     * asks before replacing a playing track.
     */
    boolean leftPlaying = false;
    /**
     * Set only once the recorder has started and cleared when it stops, so the start button, the
     * stop button and onDestroy can tell whether a stop is owed.
     */
    boolean recording = false;
    boolean rightPlaying = false;

    /**
     * Deck gains from the last crossfade move, between 0 and 1; the per-deck volume sliders call
     * setVolume on the same players, so whichever control moved last sets the gain.
     */
    public float leftCrossfade = 0.5f;
    public float rightCrossfade = 0.5f;
    private Integer defaultIntegerValue = 0;
    /**
     * Backing list of playlistAdapter; each change to it here is followed by notifyDataSetChanged
     * so the ListView stays in step.
     */
    ArrayList<PlaylistItem> playlistItems = new ArrayList<PlaylistItem>();
    /**
     * The UI listens the current play position and change accordingly
     */
    private Runnable leftProgressTask = new LeftProgressTask();
    /**
     * Posted on the deck's progress bar with a one-second delay; each run posts itself again while
     * the player is still playing.
     */
    private Runnable rightProgressTask = new RightProgressTask();


    public MainActivity() {
    }

    /**
     * Asks before replacing a playing deck; side 0 means the left deck and any other value the
     * right. Yes stops and resets that deck, shows the new file name and loads it; No only closes
     * the dialog and the current track keeps playing.
     */
    private void confirmReplaceTrack(final int side, final File file) {

        new AlertDialog.Builder(this).setTitle("Do you want to stop current track?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (side == 0) {
                            Log.e("mpleft","mpleft reset");
                            // stop then reset returns the player to the idle state, which
                            // setDataSource inside playLeftTrack requires.
                            leftPlayer.stop();
                            leftPlayer.reset();
                            leftTrackName.setText(file.getName());
                            leftPlayPauseButton
                                    .setImageResource(R.drawable.play);
                            try {
                                // playLeftTrack returns at once while leftPlaying is true, so the
                                // flag has to be cleared before the call.
                                leftPlaying = false;
                                playLeftTrack(file.getAbsolutePath());
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        } else {
                            rightPlayer.stop();
                            rightPlayer.reset();
                            rightTrackName.setText(file.getName());
                            rightPlayPauseButton
                                    .setImageResource(R.drawable.play);
                            // Cleared for the same reason as on the left side, since
                            // playRightTrack is gated by rightPlaying.
                            rightPlaying = false;
                            playRightTrack(file.getAbsolutePath());
                        }

                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Loads one clip from the music assets folder into the left scratch player and plays it. The
     * caller resets the player first because setDataSource accepts only an idle player. prepare
     * runs synchronously on the calling thread and start is issued from the OnPreparedListener. An
     * IOException from openFd, setDataSource or prepare is only printed, and the clip does not
     * play.
     */
    private void playScratchLeft(String fileName) {

        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            // Offset and length select the clip inside the packaged assets; the descriptor can be
            // closed right after this call because the player keeps its own reference to it.
            scratchLeftPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            scratchLeftPlayer.prepare();
            scratchLeftPlayer.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    scratchLeftPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same load, close, prepare and start-on-prepared sequence as playScratchLeft, on the right
     * scratch player; onClick reaches it from taps on the right disc view.
     */
    private void playScratchRight(String fileName) {

        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            scratchRightPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            scratchRightPlayer.prepare();
            scratchRightPlayer.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    scratchRightPlayer.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Plays the first left pad's clip; onClick resets leftPad1Player just before, so a second tap
     * stops the clip and starts it over.
     */
    private void playLeftPad1(String fileName) {

        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            leftPad1Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad1Player.prepare();
            leftPad1Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad1Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the activity itself, for Toasts inside anonymous listeners where this would mean the
     * listener.
     */
    private Activity getActivityContext() {
        return MainActivity.this;
    }

    /**
     * Same sequence as playLeftPad1, on the second left pad's player.
     */
    private void playLeftPad2(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            leftPad2Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad2Player.prepare();
            leftPad2Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad2Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets up the waveform visualizer of the left player
     */
    private void setupLeftVisualizer() {

        // Create the waveform view
        leftWaveform = new WaveformView(this);
        leftWaveform.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fills the l1 layout with the waveform, so leftVisualizerLayout and leftPlayer must both
        // be assigned before this runs, as onCreate does.
        leftVisualizerLayout.addView(leftWaveform);
        Log.e("mpleft","seesion id "+leftPlayer.getAudioSessionId());
        // Create the Visualizer object and attach it to our media player.
        leftVisualizer = new Visualizer(leftPlayer.getAudioSessionId());
        // getCaptureSizeRange holds the minimum and maximum; index 1 picks the largest capture,
        // giving the waveform view the most points per frame.
        leftVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // After the listener come the capture rate (half the maximum), waveform capture on and FFT
        // capture off, so only onWaveFormDataCapture delivers data. Capture begins when onCreate
        // enables the visualizer.
        leftVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
                Log.e("", "fftc hange");
            }

            /**
             * Use leftWaveform to display the wave form
             */
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                // Stores the bytes and invalidates the view; the drawing itself happens in onDraw.
                leftWaveform.setWaveform(waveform);
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);


    }

    /**
     * Same sequence as playLeftPad1, on the third left pad's player.
     */
    private void playLeftPad3(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            leftPad3Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad3Player.prepare();
            leftPad3Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad3Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }


    private void setupRightVisualizer() {

        // Create the waveform view
        rightWaveform = new WaveformView(this);
        rightWaveform.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Mirrors setupLeftVisualizer for the right deck: the view goes into l2 and the visualizer
        // attaches to rightPlayer's audio session.
        rightVisualizerLayout.addView(rightWaveform);
        Log.e("mpleft","seesion id "+leftPlayer.getAudioSessionId());
        // Create the Visualizer object and attach it to our media player.
        rightVisualizer = new Visualizer(rightPlayer.getAudioSessionId());
        rightVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        rightVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
                Log.e("", "fftc hange");
            }

            /**
             * Use rightWaveform to display the wave form
             */
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                rightWaveform.setWaveform(waveform);
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);

    }

    /**
     * Same sequence as playLeftPad1, on the fourth left pad's player.
     */
    private void playLeftPad4(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            leftPad4Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad4Player.prepare();
            leftPad4Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad4Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Every player here is created in onCreate. After this call none of them accepts further
     * commands, so the progress tasks are stopped first.
     */
    private void releaseAllPlayers() {
        // A progress task may already be queued on a seek bar; with these flags false it returns
        // before touching a released player.
        leftProgressActive = false;
        rightProgressActive = false;
        leftPlayer.release();
        rightPlayer.release();
        leftPad1Player.release();
        leftPad2Player.release();
        leftPad3Player.release();
        leftPad4Player.release();
        leftPad5Player.release();
        leftPad6Player.release();
        rightPad1Player.release();
        rightPad2Player.release();
        rightPad3Player.release();
        rightPad4Player.release();
        rightPad5Player.release();
        rightPad6Player.release();
        scratchLeftPlayer.release();
        scratchRightPlayer.release();
    }

    /**
     * Same sequence as playLeftPad1, on the fifth left pad's player.
     */
    private void playLeftPad5(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            leftPad5Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad5Player.prepare();
            leftPad5Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad5Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Confirms before leaving. Yes releases the players, finishes the activity and destroys the
     * ad; No closes the dialog and the mixer keeps running.
     */
    private void confirmExit() {

        new AlertDialog.Builder(this).setTitle("Stop DJ Music Mixer?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Players are released before finish so nothing keeps sounding while the
                        // screen closes; onDestroy then releases the visualizers and equalizers.
                        releaseAllPlayers();
                        finish();
                        destroyAd();

                    }

                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Same sequence as playLeftPad1, on the sixth left pad's player.
     */
    private void playLeftPad6(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);
            leftPad6Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            leftPad6Player.prepare();
            leftPad6Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    leftPad6Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * This function pops up a dialog showing available play lists
     * the user can select the play list and the songs in the playlist will show
     * in the track list
     */
    private void showPlaylistPicker() {
        // The dialog lists the names in this array's order, and the tapped index looks back into
        // the same array.
        final String[] playlistNames = playlistStore.getPlaylistNames();
        new AlertDialog.Builder(getMainActivityContext())
                .setItems(playlistNames, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("list", playlistNames[which]);
                        // Clearing and notifying before the store read empties the ListView even
                        // when the chosen playlist has no tracks.
                        playlistItems.clear();
                        playlistAdapter.notifyDataSetChanged();
                        // The name is trimmed, matching the trimmed name that
                        // showSavePlaylistDialog stores.
                        List<PlaylistItem> items = playlistStore.getPlaylistTracks(false,
                                playlistNames[which].trim());
                        for (PlaylistItem item : items) {
                            playlistItems.add(item);
                        }
                        playlistAdapter.notifyDataSetChanged();
                    }
                }).create().show();
    }

    /**
     * Returns the activity typed as MainActivity, for dialog builders and the adapter created
     * inside listeners and onCreate.
     */
    private MainActivity getMainActivityContext() {
        return MainActivity.this;
    }

    /**
     * Same sequence as playLeftPad1, on the first right pad's player.
     */
    private void playRightPad1(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad1Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad1Player.prepare();
            rightPad1Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad1Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Shown when a play/pause button is pressed while its deck label reads Drag Here, which is the
     * case before a track is dropped or after one has ended.
     */
    private void showDragHintDialog() {
        new AlertDialog.Builder(this).setTitle("Darg-and-drop a track onto the turntable ,then press play")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }

                }).show();
    }

    /**
     * Same sequence as playLeftPad1, on the second right pad's player.
     */
    private void playRightPad2(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad2Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad2Player.prepare();
            rightPad2Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad2Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Saves the list currently shown in the playlist view under a name the user types. An empty
     * entry saves nothing; the emptiness check runs before trimming, and the name is trimmed only
     * when it is stored. Each visible item's title and path are copied into a new PlaylistItem and
     * added to the playlist in list order. Cancel does nothing.
     */
    private void showSavePlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Save PlayList");
        final EditText nameInput = new EditText(this);
        builder.setView(nameInput);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String keyName = nameInput.getText().toString();
                if (!keyName.equals("")) {
                    playlistStore.createPlaylist(keyName.trim());
                    for (int i = 0; i < playlistItems.size(); i++) {
                        PlaylistItem item = new PlaylistItem();
                        item.title = playlistItems.get(i).title;
                        item.path = playlistItems.get(i).path;
                        playlistStore.addToPlaylist(item,
                                keyName.trim());
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    /**
     * Same sequence as playLeftPad1, on the third right pad's player.
     */
    private void playRightPad3(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad3Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad3Player.prepare();
            rightPad3Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad3Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs its body once; do-while(false) lets break leave early. It reads the current position
     * into leftPosition and logs it as a percentage of leftDuration, so 30000 of 120000 ms logs
     * 25. A zero duration makes the division throw ArithmeticException, which the empty catch
     * absorbs. It is called after user seeks and from LeftProgressTask once a second.
     */
    private void updateLeftProgress() {

        do {

            leftPosition = leftPlayer.getCurrentPosition();

            System.out.println("duration - " + leftDuration + " current- " + leftPosition);

            try {

                Log.d("Value: ", String.valueOf((leftPosition * 100)
                        / leftDuration));

                if (leftProgressSeek.getProgress() >= 100) {
                    break;
                }

            } catch (Exception e) {

            }

        } while (false);
    }

    /**
     * Same sequence as playLeftPad1, on the fourth right pad's player.
     */
    private void playRightPad4(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad4Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad4Player.prepare();
            rightPad4Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad4Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same single pass as updateLeftProgress for the right deck, without logging; it leaves the
     * position in rightPosition.
     */
    private void updateRightProgress() {

        do {

            rightPosition = rightPlayer.getCurrentPosition();

            try {

                if (rightProgressSeek.getProgress() >= 100) {
                    break;
                }

            } catch (Exception e) {

            }

        } while (false);
    }

    /**
     * Same sequence as playLeftPad1, on the fifth right pad's player.
     */
    private void playRightPad5(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad5Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad5Player.prepare();
            rightPad5Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad5Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same sequence as playLeftPad1, on the sixth right pad's player.
     */
    private void playRightPad6(String fileName) {
        AssetFileDescriptor afd;
        try {
            afd = getAssets().openFd("music/" + fileName);

            rightPad6Player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            rightPad6Player.prepare();
            rightPad6Player.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    rightPad6Player.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     *
     * This method is called when playing the left player
     */
    private void playLeftTrack(final String path) {
        // Does nothing while leftPlaying is true, so callers that load a new track reset the
        // player and clear the flag first. The path is read according to the store. With no stored
        // tracks its file name is an asset name under "sample/", matching the names onResume lists
        // from that folder. Otherwise it is parsed as a URI. The player must be idle on entry, or
        // setDataSource throws IllegalStateException; that is caught and leaves the deck state
        // unchanged.
        if (!leftPlaying) {
            try {
                // The store is read on every call, so whether path means an asset or a URI follows
                // the store's contents at that moment.
                List<PlaylistItem> storedItems = playlistStore
                        .getTracks(false);

                if (storedItems.size() == 0) {
                    Log.e("leftpalying","play "+path);
                    // Only the file name part of path is kept, so a bare sample name and a full
                    // path both resolve into sample/; for example "/x/beat.mp3" opens
                    // "sample/beat.mp3".
                    final AssetFileDescriptor afd = getAssets().openFd("sample/" + new File(path).getName());

                    leftPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                    afd.close();
                } else {
                    // With stored tracks the path goes to the player as a URI, so it must be a
                    // string the player can open that way.
                    leftPlayer.setDataSource(getApplicationContext(),
                            Uri.parse(path));
                }

                // Synchronous prepare: the player is ready when this returns, and a failure
                // surfaces here as IOException or IllegalStateException.
                leftPlayer.prepare();

                // The callback records the duration, sizes the progress bar to it in milliseconds
                // and posts another progress update.
                leftPlayer.setOnPreparedListener(new OnPreparedListener() {

                    public void onPrepared(MediaPlayer mp) {
                        leftDuration = leftPlayer.getDuration();
                        leftProgressSeek.setMax(leftDuration);
                        leftProgressSeek.postDelayed(leftProgressTask, 1000);
                    }
                });
                leftPlayer.start();
                // Posts the first progress update one second after playback starts.
                leftProgressSeek.postDelayed(leftProgressTask, 1000);
                leftPlayPauseButton
                        .setImageResource(R.drawable.puse);
                leftDiscView.startAnimation(discRotation);
                // Set only after start succeeds, so an exception thrown earlier leaves leftPlaying
                // false and the deck looks idle.
                leftPlaying = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Right-deck twin of playLeftTrack with the same rules: ignored while rightPlaying is true,
     * needs an idle player, reads the path as a sample asset name when the store has no tracks and
     * as a URI otherwise, and sets rightPlaying only after start.
     */
    private void playRightTrack(final String path) {
        if (!rightPlaying) {
            try {
                List<PlaylistItem> storedItems = playlistStore
                        .getTracks(false);

                if (storedItems.size() == 0) {
                    Log.e("isRightPlaying","play "+path);
                    final AssetFileDescriptor afd = getAssets().openFd("sample/" + new File(path).getName());

                    rightPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
                            .getLength());
                    afd.close();
                } else {
                    rightPlayer.setDataSource(getApplicationContext(),
                            Uri.parse(path));
                }
                rightPlayer.prepare();

                rightPlayer.setOnPreparedListener(new OnPreparedListener() {

                    public void onPrepared(MediaPlayer mp) {
                        rightDuration = rightPlayer.getDuration();
                        rightProgressSeek.setMax(rightDuration);
                        rightProgressSeek.postDelayed(rightProgressTask, 1000);
                    }
                });
                rightPlayer.start();
                rightProgressSeek.postDelayed(rightProgressTask, 1000);
                rightPlayPauseButton
                        .setImageResource(R.drawable.puse);
                rightPlaying = true;
                rightDiscView.startAnimation(discRotation);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Of the listener callbacks, only onAdLoaded acts, and it calls showAd. The others are left
     * empty.
     */
    public void loadAd() {

        // The placement id comes from the string resource fb_inter.
        interstitialAd = new InterstitialAd(MainActivity.this, getResources()
                .getString(R.string.fb_inter));

        interstitialAd.setAdListener(new InterstitialAdListener() {

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {

            }

            public void onError(Ad ad, AdError error) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onAdLoaded(Ad ad) {
                // Shows the interstitial as soon as it reports loaded.
                showAd();
            }

            public void onLoggingImpression(Ad ad) {

            }

        });

    }

    /**
     * Shows only when the ad exists and is not invalidated; otherwise it returns without effect.
     */
    public void showAd() {

        if ((interstitialAd != null) && (!interstitialAd.isAdInvalidated())) {

            interstitialAd.show();

        }

    }

    /**
     * Destroys the ad only when it exists and isAdInvalidated reports true.
     */
    public void destroyAd() {
        if (interstitialAd != null && interstitialAd.isAdInvalidated()) {
            interstitialAd.destroy();
        }
    }

    /**
     * Back goes through the exit dialog instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    public void onClick(View v) {
        // Read on every click; only the two play/pause branches use it, to tell stored tracks
        // apart from the sample-asset fallback.
        List<PlaylistItem> items = playlistStore
                .getTracks(false);
        switch (v.getId()) {
            case R.id.lbutton1:
                // Reset first so that setDataSource in playLeftPad1 sees an idle player; a tap
                // during playback stops the clip and starts it over.
                leftPad1Player.reset();
                playLeftPad1("leftpad1.ogg");
                break;
            case R.id.lbutton2:
                leftPad2Player.reset();
                playLeftPad2("leftpad2.ogg");
                break;
            case R.id.lbutton3:
                leftPad3Player.reset();
                playLeftPad3("leftpad3.ogg");
                break;
            case R.id.lbutton4:
                leftPad4Player.reset();
                playLeftPad4("leftpad4.ogg");
                break;
            case R.id.lbutton5:
                leftPad5Player.reset();
                playLeftPad5("leftpad5.ogg");
                break;
            case R.id.lbutton6:
                leftPad6Player.reset();
                playLeftPad6("leftpad6.ogg");
                break;
            case R.id.rbutton1:
                rightPad1Player.reset();
                playRightPad1("rightpad1.ogg");
                break;
            case R.id.rbutton2:
                rightPad2Player.reset();
                playRightPad2("rightpad2.ogg");
                break;
            case R.id.rbutton3:
                rightPad3Player.reset();
                playRightPad3("rightpad3.ogg");
                break;
            case R.id.rbutton4:
                rightPad4Player.reset();
                playRightPad4("rightpad4.ogg");
                break;
            case R.id.rbutton5:
                rightPad5Player.reset();
                playRightPad5("rightpad5.ogg");
                break;
            case R.id.rbutton6:
                rightPad6Player.reset();
                playRightPad6("rightpad6.ogg");
                break;
            // Taps on the disc views play the scratch clips; the same views also carry the
            // rotation animation.
            case R.id.leftdjround:
                scratchLeftPlayer.reset();
                playScratchLeft("Scratch_Left.ogg");
                break;
            case R.id.righgtdjround:
                scratchRightPlayer.reset();
                playScratchRight("Scratch_Right.ogg");
                break;
            // Opens the file browser; when it returns, onResume rebuilds the playlist from the
            // store.
            case R.id.addnew:
                Intent i = new Intent(getMainActivityContext(),
                        Activity_FileBrowser.class);
                startActivity(i);
                break;
            // Settings choices by index in R.array.setting_Option: 0 clears the stored tracks and
            // shows the sample assets, 1 shows getTracks(true), 2 saves the current list as a
            // playlist, 3 loads a saved one. Any other index does nothing.
            case R.id.newmenu:
                new AlertDialog.Builder(getMainActivityContext())
                        .setItems(getResources().getStringArray(R.array.setting_Option),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:
                                                playlistStore.clearTracks();
                                                playlistItems.clear();
                                                playlistAdapter
                                                        .notifyDataSetChanged();
                                                // Re-reads the store after clearing; only when it is
                                                // empty does the list fall back to sample asset
                                                // names, with title and path both the bare name, as
                                                // in onResume.
                                                if (playlistStore.getTracks(false)
                                                        .size() == 0) {
                                                    try {
                                                        String[] sampleNames = getApplicationContext()
                                                                .getAssets()
                                                                .list("sample");

                                                        for (int j = 0; j < sampleNames.length; j++) {
                                                            PlaylistItem item = new PlaylistItem();
                                                            item.title = sampleNames[j];
                                                            item.path = sampleNames[j];
                                                            playlistItems.add(item);
                                                        }
                                                        playlistAdapter.notifyDataSetChanged();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            case 1:
                                                playlistItems.clear();
                                                playlistAdapter
                                                        .notifyDataSetChanged();
                                                // Fills the list from getTracks(true), the only call
                                                // in this class that passes true.
                                                List<PlaylistItem> allItems = playlistStore
                                                        .getTracks(true);
                                                for (PlaylistItem item : allItems) {
                                                    playlistItems
                                                            .add(item);
                                                }
                                                playlistAdapter
                                                        .notifyDataSetChanged();
                                                break;
                                            case 2:
                                                showSavePlaylistDialog();
                                                break;
                                            case 3:
                                                showPlaylistPicker();
                                                break;
                                        }
                                    }
                                }).create().show();
                break;
            // The label reads Drag Here until a track is dropped and is set back by the completion
            // listener; in that state there is no file to play, so only the hint appears.
            case R.id.leftpalypause:
                if (leftTrackName.getText().toString()
                        .equalsIgnoreCase("Drag Here")) {
                    showDragHintDialog();
                    break;

                }
                try {

                    // With stored tracks the player keeps its prepared track, so play/pause is a
                    // plain pause and start; start posts the progress task again because it stops
                    // re-posting while the player is paused.
                    if (items.size() != 0) {
                        Log.e("isleft"," playing "+leftPlaying);
                        if (leftPlaying) {
                            leftPlaying = false;
                            leftPlayer.pause();
                            leftDiscView.setAnimation(null);
                            leftPlayPauseButton
                                    .setImageResource(R.drawable.play);
                        } else {
                            leftPlayer.start();
                            leftProgressSeek.postDelayed(leftProgressTask,
                                    1000);
                            leftPlayPauseButton
                                    .setImageResource(R.drawable.puse);
                            leftDiscView.startAnimation(discRotation);
                            leftPlaying = true;

                        }
                    } else {
                        // With no stored tracks pausing works the same, but resuming resets the
                        // player and loads leftFile again through playLeftTrack, which finds it
                        // under sample/ by its file name.
                        if (leftPlaying) {
                            leftPlaying = false;
                            leftPlayer.pause();
                            leftDiscView.setAnimation(null);
                            leftPlayPauseButton
                                    .setImageResource(R.drawable.play);
                        } else {
                            leftPlayer.reset();
                            playLeftTrack(leftFile.getName());
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rightpalypause:
                if (rightTrackName.getText().toString()
                        .equalsIgnoreCase("Drag Here")) {
                    showDragHintDialog();
                    break;

                }

                // Same decisions as the left branch, with the empty-store case tested first.
                if (items.size() == 0) {
                    if (rightPlaying) {
                        rightPlaying = false;
                        rightPlayer.pause();
                        rightDiscView.setAnimation(null);
                        rightPlayPauseButton
                                .setImageResource(R.drawable.play);
                    } else {
                        rightPlayer.reset();
                        playRightTrack(rightFile.getName());
                    }
                } else {
                    if (rightPlaying) {
                        rightPlaying = false;
                        rightPlayer.pause();
                        rightDiscView.setAnimation(null);
                        rightPlayPauseButton
                                .setImageResource(R.drawable.play);
                    } else {
                        rightPlayer.start();
                        rightProgressSeek.postDelayed(rightProgressTask,
                                1000);
                        rightPlayPauseButton
                                .setImageResource(R.drawable.puse);
                        rightDiscView.startAnimation(discRotation);
                        rightPlaying = true;
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Initiates the UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Creates the ad object; showAd applies its own null and invalidation check, and
        // onAdLoaded calls it again once the ad is loaded.
        loadAd();
        showAd();
        leftVisualizerLayout = findViewById(R.id.l1);
        rightVisualizerLayout = findViewById(R.id.l2);

        // The deck players must exist before the visualizers and equalizers, which attach to their
        // audio session ids.
        leftPlayer = new MediaPlayer();
        rightPlayer = new MediaPlayer();
        // Needs leftVisualizerLayout from the lines above and leftPlayer from the line before.
        setupLeftVisualizer();

        // Enabling starts capture, so waveform callbacks begin arriving.
        leftVisualizer.setEnabled(true);

        setupRightVisualizer();

        rightVisualizer.setEnabled(true);

        /**
         * Setup listeners for start recording and stop recording button
         */
        final ImageView start = findViewById(R.id.start);
        ImageView pause = findViewById(R.id.pause);
        // The start and pause views handle recording only; deck playback goes through onClick.
        start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                try {
                    // A second start while recording only shows a toast and keeps the running
                    // recorder.
                    if (recording) {
                        Toast.makeText(getActivityContext(),
                                "recording  is already stated",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Recordings go to a folder named after the app at the external storage
                        // root; mkdir creates that single level.
                        File baseDir = new File(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath(), getResources().getString(R.string.app_name));
                        if (!baseDir.exists()) {
                            baseDir.mkdir();
                        }
                        // The file name is the current time formatted as yyyyMMddHHmmss, fourteen
                        // digits, with ".ogg" appended after the folder path.
                        outputFilePath = baseDir.getAbsolutePath()
                                + "/"
                                + new SimpleDateFormat(
                                "yyyyMMddHHmmss").format(new Date())
                                + ".ogg";
                        Toast.makeText(getActivityContext(),
                                "recording stated", Toast.LENGTH_SHORT).show();
                        // Without the microphone feature no recorder is built and recording stays
                        // false, so a later tap tries again.
                        if (getPackageManager().hasSystemFeature(
                                PackageManager.FEATURE_MICROPHONE)) {
                            recorder = new MediaRecorder();
                            // MediaRecorder needs this order: source, output format, encoder,
                            // output file, then prepare and start. Out of order it throws
                            // IllegalStateException, which the catch below logs before it
                            // releases the recorder.
                            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                            recorder.setOutputFile(outputFilePath);


                            recorder.prepare();

                            recorder.start();
                            // Set only after start returns, so the catch below can tell a failed
                            // setup from a running recording.
                            recording = true;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A recorder that failed before recording was set is released here; recording
                    // stays false, so the next tap starts over with a new recorder.
                    if (recorder != null && !recording) {
                        recorder.release();
                    }
                }
            }
        });
        pause.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Acts only while recording; it stops, resets and releases the recorder, so each
                // new start builds a fresh one.
                if (recording) {
                    recording = false;
                    Toast.makeText(getActivityContext(),
                            "music file saved in SD card  ", Toast.LENGTH_SHORT)
                            .show();
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                }

            }
        });

        // Pad and scratch players start idle; onClick resets each one before loading, so the first
        // load works the same as later ones.
        leftPad1Player = new MediaPlayer();
        leftPad2Player = new MediaPlayer();
        leftPad3Player = new MediaPlayer();
        leftPad4Player = new MediaPlayer();
        leftPad5Player = new MediaPlayer();
        leftPad6Player = new MediaPlayer();
        rightPad1Player = new MediaPlayer();
        rightPad2Player = new MediaPlayer();
        rightPad3Player = new MediaPlayer();
        rightPad4Player = new MediaPlayer();
        rightPad5Player = new MediaPlayer();
        rightPad6Player = new MediaPlayer();
        scratchLeftPlayer = new MediaPlayer();
        scratchRightPlayer = new MediaPlayer();

        leftPadButton1 = findViewById(R.id.lbutton1);
        leftPadButton2 = findViewById(R.id.lbutton2);
        leftPadButton3 = findViewById(R.id.lbutton3);
        leftPadButton4 = findViewById(R.id.lbutton4);
        leftPadButton5 = findViewById(R.id.lbutton5);
        leftPadButton6 = findViewById(R.id.lbutton6);
        rightPadButton1 = findViewById(R.id.rbutton1);
        rightPadButton2 = findViewById(R.id.rbutton2);
        rightPadButton3 = findViewById(R.id.rbutton3);
        rightPadButton4 = findViewById(R.id.rbutton4);
        rightPadButton5 = findViewById(R.id.rbutton5);
        rightPadButton6 = findViewById(R.id.rbutton6);
        leftDiscView = findViewById(R.id.leftdjround);
        rightDiscView = findViewById(R.id.righgtdjround);
        addButton = findViewById(R.id.addnew);
        newMenuButton = findViewById(R.id.newmenu);
        leftPlayPauseButton = findViewById(R.id.leftpalypause);
        rightPlayPauseButton = findViewById(R.id.rightpalypause);
        leftVolumeSeek = findViewById(R.id.lvolseekbar);
        rightVolumeSeek = findViewById(R.id.rvolseekbar);
        leftProgressSeek = findViewById(R.id.leftmpvol);
        rightProgressSeek = findViewById(R.id.rightmpvol);

        leftTrackName = findViewById(R.id.leftdjname);
        rightTrackName = findViewById(R.id.rightdjname);
        leftEqLowSeek = findViewById(R.id.lefteqlow);
        leftEqMediumSeek = findViewById(R.id.lefteqmedium);
        leftEqHighSeek = findViewById(R.id.lefteqhigh);
        rightEqLowSeek = findViewById(R.id.righteqlow);
        rightEqMediumSeek = findViewById(R.id.righteqmedium);
        rightEqHighSeek = findViewById(R.id.righteqhigh);
        mixVolumeSeek = findViewById(R.id.mixvolseek);

        playlistView = findViewById(R.id.playlist);

        // Every pad, disc and deck button shares this activity's onClick, which dispatches on the
        // view id.
        leftPadButton1.setOnClickListener(this);
        leftPadButton2.setOnClickListener(this);
        leftPadButton3.setOnClickListener(this);
        leftPadButton4.setOnClickListener(this);
        leftPadButton5.setOnClickListener(this);
        leftPadButton6.setOnClickListener(this);
        rightPadButton1.setOnClickListener(this);
        rightPadButton2.setOnClickListener(this);
        rightPadButton3.setOnClickListener(this);
        rightPadButton4.setOnClickListener(this);
        rightPadButton5.setOnClickListener(this);
        rightPadButton6.setOnClickListener(this);
        leftDiscView.setOnClickListener(this);
        rightDiscView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        newMenuButton.setOnClickListener(this);
        leftPlayPauseButton.setOnClickListener(this);
        rightPlayPauseButton.setOnClickListener(this);

        playlistAdapter = new PlaylistAdapter(getMainActivityContext(),
                R.layout.playlistitem, playlistItems);
        playlistView.setAdapter(playlistAdapter);


        // A long press on a playlist row starts a drag that carries that row's path.
        playlistView.setOnItemLongClickListener(new DragStartListener());
        // Drops on the playlist itself are handled like drops on the left deck area.
        playlistView.setOnDragListener(new LeftDragListener());
        // The deck areas leftlayer and rightlayer load a dropped track into their own deck.
        findViewById(R.id.leftlayer).setOnDragListener(new LeftDragListener());
        findViewById(R.id.rightlayer).setOnDragListener(new RightDragListener());

        // Turns 0 to 350 degrees about the view's centre, 700 ms per pass, at constant speed and
        // repeating until it is cleared.
        discRotation = new RotateAnimation(0, 350, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        discRotation.setInterpolator(new LinearInterpolator());
        discRotation.setRepeatCount(Animation.INFINITE);
        discRotation.setDuration(700);

        // When a deck's track ends, its listener returns that deck to the empty Drag Here state.
        leftPlayer.setOnCompletionListener(new LeftCompletionListener());

        rightPlayer.setOnCompletionListener(new RightCompletionListener());

        // The progress bars seek their deck when the user drags them.
        leftProgressSeek.setOnSeekBarChangeListener(new LeftSeekListener());
        rightProgressSeek.setOnSeekBarChangeListener(new RightSeekListener());


        leftVolumeSeek
                .setOnSeekBarChangeListener(new LeftVolumeListener());

        rightVolumeSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // Progress maps straight to gain on both channels, so 75 gives 0.75.
                        rightPlayer.setVolume(
                                ((float) progress) / 100,
                                ((float) progress) / 100);

                    }
                });

        mixVolumeSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // At the centre both gains are set to 0.5; the two lines below then
                        // recompute them from progress, which for 50 also gives 0.5.
                        if (crossfadeCenter == progress) {
                            leftCrossfade = 0.5f;
                            rightCrossfade = 0.5f;
                        }
                        // The gains are complementary: progress 30 gives left 0.7 and right 0.3, 0
                        // leaves only the left deck audible and 100 only the right.
                        leftCrossfade = (100 - progress) / 100.0f;
                        rightCrossfade = (progress) / 100.0f;

                        // Overwrites whatever gain the per-deck volume sliders set last.
                        leftPlayer.setVolume(leftCrossfade,
                                leftCrossfade);
                        rightPlayer.setVolume(rightCrossfade,
                                rightCrossfade);

                    }
                });

        // Priority 0 equalizer on the left deck's session, enabled at once so slider moves take
        // effect immediately.
        leftEqualizer = new Equalizer(0, leftPlayer.getAudioSessionId());
        leftEqualizer.setEnabled(true);

        // Band levels lie within this range; the sliders run from 0 to max minus min and add min
        // back, so a range of -1500 to 1500 gives a max of 3000, and progress 1500 sets level 0.
        final short minLevel = leftEqualizer.getBandLevelRange()[0];
        short maxLevel = leftEqualizer.getBandLevelRange()[1];

        leftEqLowSeek.setMax(maxLevel - minLevel);
        leftEqLowSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        leftEqualizer.setBandLevel(
                                lowBand,
                                (short) (minLevel + progress));

                    }
                });
        leftEqMediumSeek.setMax(maxLevel - minLevel);
        leftEqMediumSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        leftEqualizer.setBandLevel(
                                mediumBand,
                                (short) (minLevel + progress));

                    }
                });
        leftEqHighSeek.setMax(maxLevel - minLevel);
        leftEqHighSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        leftEqualizer.setBandLevel(
                                highBand,
                                (short) (minLevel + progress));
                    }
                });
        // The right equalizer uses the same mapping with its own range.
        rightEqualizer = new Equalizer(0, rightPlayer.getAudioSessionId());
        rightEqualizer.setEnabled(true);

        final short rightMinLevel = rightEqualizer.getBandLevelRange()[0];
        short rightMaxLevel = rightEqualizer.getBandLevelRange()[1];

        rightEqLowSeek.setMax(rightMaxLevel - rightMinLevel);
        rightEqLowSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        rightEqualizer.setBandLevel(
                                lowBand,
                                (short) (rightMinLevel + progress));
                    }
                });
        rightEqMediumSeek.setMax(rightMaxLevel - rightMinLevel);
        rightEqMediumSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        rightEqualizer.setBandLevel(
                                mediumBand,
                                (short) (rightMinLevel + progress));
                    }
                });
        rightEqHighSeek.setMax(rightMaxLevel - rightMinLevel);
        rightEqHighSeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        rightEqualizer.setBandLevel(
                                highBand,
                                (short) (rightMinLevel + progress));
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the visible list on every resume, including after the file browser returns, so
        // it matches the store.
        playlistItems.clear();
        playlistAdapter.notifyDataSetChanged();
        List<PlaylistItem> items = playlistStore.getTracks(false);
        for (PlaylistItem item : items) {
            playlistItems.add(item);
        }
        playlistAdapter.notifyDataSetChanged();
        // With an empty store the list falls back to the asset names under sample/, with title and
        // path both the bare file name; the deck players resolve such names back into sample/
        // because the store is still empty when they load.
        if (items.size() == 0) {
            try {
                String[] sampleNames = getApplicationContext().getAssets()
                        .list("sample");

                for (int i = 0; i < sampleNames.length; i++) {
                    PlaylistItem item = new PlaylistItem();
                    item.title = sampleNames[i];
                    item.path = sampleNames[i];
                    playlistItems.add(item);
                }
                playlistAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * However the screen goes away (the exit dialog, rotation, or the system), the players, the
     * waveform visualizers, the equalizers and a running recording are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAllPlayers();
        leftVisualizer.release();
        rightVisualizer.release();
        leftEqualizer.release();
        rightEqualizer.release();
        // A recording still running is stopped so the recorder finishes writing its file before it
        // is released.
        if (recording) {
            recording = false;
            recorder.stop();
            recorder.release();
        }
    }


    /**
     * Draws the latest waveform capture as a line across the view: sample i sits at x =
     * width*i/(n-1), and each byte is recentred so silence falls on the middle line. setWaveform
     * swaps the data and requests a redraw, and onDraw returns early until the first capture
     * arrives. The line buffer is kept between frames and only grows.
     */
    class WaveformView extends View {
        private byte[] waveformData;
        private Paint paint;
        private Rect bounds;
        private float[] linePoints;

        public WaveformView(Context context) {
            super(context);
            paint = new Paint();
            bounds = new Rect();
            initPaint();
        }

        private void initPaint() {

            waveformData = null;
            paint.setStrokeWidth(4);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.colorAccent));

        }

        public void setWaveform(byte[] waveform) {
            waveformData = waveform;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (waveformData == null) {
                return;
            }


            // Reallocated only when a longer capture arrives, so frames of the same size reuse one
            // array.
            if (linePoints == null || linePoints.length < waveformData.length
                    * 4) {
                linePoints = new float[waveformData.length * 4];
            }

            // The bounds are read from the current size on each draw, so the trace follows layout
            // changes.
            bounds.set(0, 0, this.getWidth(), this.getHeight());

            // n bytes give n-1 segments, each stored as four floats x0, y0, x1, y1 for drawLines.
            for (int i = 0; i < waveformData.length - 1; i++) {
                // Integer arithmetic: with a width of 1000 and 5 samples the x positions are 0,
                // 250, 500, 750 and 1000.
                linePoints[i * 4] = bounds.width() * i
                        / (waveformData.length - 1);
                // Capture bytes are unsigned 8-bit with 128 as silence, and Java reads them as
                // signed; adding 128 and casting back to byte recentres them, so 128 (read as
                // -128) becomes 0 at mid-height, 255 (read as -1) becomes 127 near the bottom and
                // 0 becomes -128 at the top. With a height of 200, 127 lands at 100 + 99 = 199.
                linePoints[i * 4 + 1] = bounds.height() / 2
                        + ((byte) (waveformData[i] + 128) * (bounds.height() / 2) / 128);
                linePoints[i * 4 + 2] = bounds.width() * (i + 1)
                        / (waveformData.length - 1);
                linePoints[i * 4 + 3] = bounds.height() / 2
                        + ((byte) (waveformData[i + 1] + 128) * (bounds
                        .height() / 2) / 128);

            }
            canvas.drawLines(linePoints, paint);
        }
    }

    /**
     * On a drop, reads the first clip item's text as a path, keeps it as rightFile and loads it
     * when the right deck is idle, or asks first when it is playing. Every action returns true,
     * which keeps the view receiving the rest of the drag's events.
     */
    class RightDragListener implements View.OnDragListener {

        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            if (action == DragEvent.ACTION_DROP) {
                ClipData items = event.getClipData();
                ClipData.Item item = items.getItemAt(0);
                // The label shows only the file name, so "/music/set/intro.mp3" shows "intro.mp3".
                String name = new File(item.getText().toString()).getName();
                Log.e("name : ", name);
                rightFile = new File(item.getText().toString());
                if (!rightPlaying) {
                    rightTrackName.setText(name);
                    rightPlayPauseButton
                            .setImageResource(R.drawable.play);
                    try {
                        playRightTrack(rightFile.getAbsolutePath());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    confirmReplaceTrack(1, rightFile);
                }
            }
            return true;
        }
    }


    /**
     * Starts a drag from a long-pressed row; the clip carries that row's path as plain text, which
     * the drop listeners read back with getText. The row view serves as the shadow and the local
     * state, and returning true consumes the long press.
     */
    private final class DragStartListener implements
            AdapterView.OnItemLongClickListener {

        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {

            final ClipData data = new ClipData("item",
                    new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                    new ClipData.Item(playlistItems.get(position).path));

            DragShadowBuilder dsb = new View.DragShadowBuilder(view);
            view.startDrag(data, dsb, view, 0);

            return true;

        }
    }

    /**
     * Left-deck twin of RightDragListener, using leftFile, leftPlaying and side 0; it is also set
     * on the playlist view, so dropping a row back onto the list loads the left deck.
     */
    @SuppressLint("NewApi")
	class LeftDragListener implements View.OnDragListener {

        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            if (action == DragEvent.ACTION_DROP) {
                ClipData items = event.getClipData();
                ClipData.Item item = items.getItemAt(0);
                String name = new File(item.getText().toString()).getName();
                Log.e("name : ", name);
                leftFile = new File(item.getText().toString());
                if (!leftPlaying) {
                    leftTrackName.setText(name);
                    leftPlayPauseButton
                            .setImageResource(R.drawable.play);
                    try {
                        playLeftTrack(leftFile.getAbsolutePath());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    confirmReplaceTrack(0, leftFile);

                }
            }
            return true;
        }

    }


    /**
     * Sets left-deck gain to progress/100 on both channels, the same mapping the right volume
     * slider uses.
     */
    class LeftVolumeListener implements SeekBar.OnSeekBarChangeListener {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            leftPlayer.setVolume(((float) progress) / 100,
                    ((float) progress) / 100);

        }
    }

    /**
     * Seeks the right deck to the dragged position in milliseconds, matching the bar's
     * duration-sized range.
     */
    class RightSeekListener implements SeekBar.OnSeekBarChangeListener {

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags while playing cause a seek; the progress task's own setProgress
            // calls arrive with fromUser false, so they never seek the player.
            if (rightPlaying && fromUser) {
                rightPlayer.seekTo(progress);
                updateRightProgress();
            }
        }
    }

    /**
     * Left-deck twin of RightSeekListener, with the same playing and fromUser conditions.
     */
    class LeftSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (leftPlaying && fromUser) {
                leftPlayer.seekTo(progress);
                updateLeftProgress();
            }

        }
    }

    /**
     * When the right track ends, the player is stopped and reset to idle, ready for the next
     * setDataSource, and the deck returns to its empty look; the Drag Here label makes the next
     * play/pause press show the hint.
     */
    class RightCompletionListener implements OnCompletionListener {

        public void onCompletion(MediaPlayer mp) {
            rightPlayer.stop();
            rightPlayer.reset();
            rightTrackName.setText("Drag Here");
            rightDiscView.setAnimation(null);
            rightPlayPauseButton.setImageResource(R.drawable.play);
            rightPlaying = false;

        }
    }

    /**
     * Left-deck twin of RightCompletionListener; clearing leftPlaying lets the next drop load
     * without asking.
     */
    class LeftCompletionListener implements OnCompletionListener {

        public void onCompletion(MediaPlayer mp) {
            leftPlayer.stop();
            leftPlayer.reset();
            leftTrackName.setText("Drag Here");
            leftDiscView.setAnimation(null);
            leftPlayPauseButton.setImageResource(R.drawable.play);
            leftPlaying = false;

        }
    }

    /**
     * Moves the bar to the current position, then re-posts itself only while the player is
     * playing, so a pause ends the cycle until a start posts it again. Once releaseAllPlayers
     * clears rightProgressActive, a pending run does nothing.
     */
    class RightProgressTask implements Runnable {

        public void run() {
            if (rightProgressActive) {
                if (rightProgressSeek != null) {
                    rightProgressSeek
                            .setProgress(rightPlayer.getCurrentPosition());
                }

                if (rightPlayer.isPlaying()) {
                    rightProgressSeek.postDelayed(rightProgressTask, 1000);
                    updateRightProgress();
                }

            }

        }
    }

    /**
     * Left-deck twin of RightProgressTask, stopped by leftProgressActive in the same way.
     */
    class LeftProgressTask implements Runnable {

        public void run() {
            if (leftProgressActive) {
                if (leftProgressSeek != null) {
                    leftProgressSeek.setProgress(leftPlayer
                            .getCurrentPosition());
                }

                if (leftPlayer.isPlaying()) {
                    leftProgressSeek.postDelayed(leftProgressTask, 1000);

                    updateLeftProgress();
                }
            }

        }
    }

    /**
     * releaseAllPlayers sets these flags to false, so a task still posted leaves the released
     * players alone. Field initializers run at construction, before any task can be posted, so
     * declaring them last has no effect.
     */
    private boolean leftProgressActive = true;
    private boolean rightProgressActive = true;

}
