/*
 * Exercises picking pictures, icons, sounds and videos in the editor's dialogs, and playing them
 * in item details, on a Robolectric device set up through Device. A pick is checked both in the
 * dialog, through the view's content description, and in the database, where new media carry
 * lannoro id -1 until they are uploaded. Playback is followed through the Play/Stop label and the
 * shadow media players. Accelerometer readings move a video between the inline detail and the
 * full-screen VideoLand activity, and the tests check that the playback position carries across.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.entity.Image;
import com.lannoro.creator.fragments.VideoScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures and media picked in the dialogs, and playing them in the details.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Tile positions of the blog, music and video sections.
     */
    private static final int BLOG = 0, MUSIC = 5, VIDEO = 6;

    @Test
    public void galleryPictureIsShownAndSavedWithTheItemWhenNoCropAppAnswers() throws Exception {
        // With no crop app resolving, the picked gallery URI is used as it is, with no crop step.
        Device.galleryWithoutCrop();
        Uri picked = Device.media("bread.png", new byte[] {1});
        CreaterActivity editor = Ui.editor("Bakery");
        AlertDialog blog = Ui.tile(editor, BLOG);
        Ui.tap(blog.findViewById(R.id.image));
        AlertDialog action = Ui.dialog();
        assertEquals("Gallery", action.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Camera", action.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Ui.press(action, AlertDialog.BUTTON_POSITIVE);
        Ui.answer(Ui.switcher, new Intent().setData(picked));
        // The image view's content description holds the picked URI, and that is the value saved
        // below.
        assertEquals(picked.toString(), blog.findViewById(R.id.image).getContentDescription());
        Ui.add(editor, blog);

        // The item's image row keeps the picked URI as its path and -1 as its lannoro id, so it
        // waits for upload.
        Image image = DBUtils.getImage(Ui.onlyItem(BLOG).getImage());
        assertEquals(picked.toString(), image.getPath());
        assertEquals(-1, image.getLannoroId());
    }

    @Test
    public void croppedIconIsPutIntoTheMediaStoreAndSavedWithTheApp() throws Exception {
        // Registers Device.MediaProvider under the media store authority. Its insert gives the
        // cropped icon a new content URI.
        Device.media("unused.png", new byte[] {1});
        MenuActivity menu = Ui.launch();
        Ui.tap(menu.findViewById(R.id.new_app));
        AlertDialog config = Ui.dialog();
        Ui.tap(config.findViewById(R.id.icon));
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        Ui.answer(menu, new Intent().setData(Uri.parse("content://media/external/images/media/9")));

        // Without galleryWithoutCrop, the pick is followed by an activity started for a result
        // with the CROP action.
        Intent crop = shadowOf(menu).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's "output" extra names a file. The test fills that file with real PNG bytes
        // from the app's resources before answering the crop with an empty result.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/photo.png")));
        }
        Ui.answer(menu, new Intent());
        // After the crop, the icon holds a media store content URI, not the output file path, and
        // that URI is saved as the path of the app icon's image.
        String stored = config.findViewById(R.id.icon).getContentDescription().toString();
        assertTrue(stored.startsWith("content://media/external/images/media/"));
        Ui.press(config, AlertDialog.BUTTON_POSITIVE);

        App app = DBUtils.getAllApps().get(0);
        assertEquals(stored, DBUtils.getImage(app.getIcon()).getPath());
    }

    @Test
    public void chosenSoundIsSavedAsItsFilePathAndPlaysNothingOnceGone() throws Exception {
        Uri song = Device.media("song.mp3", new byte[] {1});
        CreaterActivity editor = Ui.editor("Bakery");
        AlertDialog music = Ui.tile(editor, MUSIC);
        Ui.tap(music.findViewById(R.id.sound));
        // The first pick is a URI from a provider that is not installed. The sound is then picked
        // again, and the saved path below is the song's.
        Ui.answer(Ui.switcher, new Intent().setData(Uri.parse("content://uninstalled.player/audio/1")));
        Ui.tap(music.findViewById(R.id.sound));
        Intent chooser = Ui.answer(Ui.switcher, new Intent().setData(song));
        // The request answered with the real song was a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Ui.add(editor, music);

        // The sound is saved as a file path on the device that ends in song.mp3 and exists, not as
        // the content URI, and its lannoro id is -1.
        String path = DBUtils.getFile(Ui.onlyItem(MUSIC).getSound()).getPath();
        assertTrue(path.endsWith("song.mp3") && new File(path).isFile());
        assertEquals(-1, DBUtils.getFile(Ui.onlyItem(MUSIC).getSound()).getLannoroId());

        // With the file deleted and the player throwing IOException for that path, tapping the
        // sound leaves the label at "Play".
        new File(path).delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("No such file"));
        Ui.tapRow(Ui.items(editor), 0);
        Ui.tap(Ui.top(editor).findViewById(R.id.sound));
        assertEquals("Play", Ui.text(Ui.top(editor), R.id.play_text));
    }

    @Test
    public void playStartsTheDefaultSoundAndTurnsToStopUntilStoppedOrEnded() {
        // Every player reports a one-second duration. The create listener collects the shadows in
        // creation order.
        Device.mediaPlays();
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.tile(editor, MUSIC);
        Ui.add(editor);
        Ui.tapRow(Ui.items(editor), 0);

        Ui.tap(Ui.top(editor).findViewById(R.id.sound));
        assertEquals("Stop", Ui.text(Ui.top(editor), R.id.play_text));
        Ui.tap(Ui.top(editor).findViewById(R.id.sound));
        assertEquals("Play", Ui.text(Ui.top(editor), R.id.play_text));

        // The third tap plays again, and the first player is already in END. This shows that a
        // stopped player is released and a new one is used.
        Ui.tap(Ui.top(editor).findViewById(R.id.sound));
        assertEquals("Stop", Ui.text(Ui.top(editor), R.id.play_text));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Advancing the main looper two seconds, past the one-second duration, completes playback
        // and brings the label back to "Play".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Play", Ui.text(Ui.top(editor), R.id.play_text));
    }

    /**
     * Adds a video section and opens the detail of the first row.
     */
    private static VideoView openVideo(CreaterActivity editor) {
        Ui.tile(editor, VIDEO);
        Ui.add(editor);
        Ui.tapRow(Ui.items(editor), 0);
        return (VideoView) Ui.top(editor).findViewById(R.id.videoView);
    }

    @Test
    public void videoGoesFullScreenInLandscapeAndResumesWhereItWasInPortrait() {
        Device.accelerometer();
        CreaterActivity editor = Ui.editor("Bakery");
        // This video is added before openVideo adds another, so two rows exist: row 0 is opened
        // first, and row 1 later.
        Ui.tile(editor, VIDEO);
        Ui.add(editor);
        VideoView inline = openVideo(editor);
        // The default video is an app resource URI, and it starts playing at once.
        assertTrue(shadowOf(inline).getVideoURIString().startsWith("android.resource://com.lannoro.creator/"));
        assertTrue(inline.isPlaying());
        inline.seekTo(1500);

        // A landscape reading opens VideoLand at the inline position of 1500, still playing.
        Device.turn(true);
        VideoLand land = Ui.next(editor);
        VideoView full = (VideoView) land.findViewById(R.id.videoView);
        assertEquals(1500, full.getCurrentPosition());
        assertTrue(full.isPlaying());
        full.seekTo(4000);
        // Another landscape reading and a flat reading keep the full screen open. Only the upright
        // reading finishes it.
        Device.turn(true);
        Device.layFlat();
        assertFalse(land.isFinishing());
        Device.turn(false);
        assertTrue(land.isFinishing());

        Ui.finishTo(editor, land);
        VideoView resumed = (VideoView) Ui.top(editor).findViewById(R.id.videoView);
        // The detail resumes from the full-screen position of 4000.
        assertEquals(4000, resumed.getCurrentPosition());
        assertTrue(resumed.isPlaying());

        editor.onBackPressed();
        Ui.idle();
        Ui.tapRow(Ui.items(editor), 1);
        VideoView next = (VideoView) Ui.top(editor).findViewById(R.id.videoView);
        // Another item's video starts at 0, so a position is not carried from one item to another.
        assertEquals(0, next.getCurrentPosition());
        assertTrue(next.isPlaying());
    }

    @Test
    public void backInFullScreenClosesTheDetailToo() {
        Device.accelerometer();
        CreaterActivity editor = Ui.editor("Bakery");
        openVideo(editor);
        Device.turn(true);
        VideoLand land = Ui.next(editor);
        // After back in full screen, the editor's getLastFragment is still a VideoScreen.
        land.onBackPressed();
        Ui.finishTo(editor, land);
        assertTrue(editor.getLastFragment() instanceof VideoScreen);
    }
}
